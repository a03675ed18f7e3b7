/*
 * Shows a vertical video feed that snaps one post at a time. The "is_home_feed" argument chooses
 * between the home feed and the "for you" feed. onViewCreated starts the fetch, attaches the
 * adapter, refresh listener and one-time tutorial, and subscribes to RxBus streams into the
 * inherited disposables. It also observes the view model's feed, report and error data through
 * small observer classes. The adapter reports user actions through FeedActionListener; most of
 * them pause playback before leaving the screen, or pass reactions, follows and reports to the
 * view models.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import app.comment.ui.CommentMeta
import app.feed.FeedType
import app.feed.model.FeedResult
import app.feed.ui.FeedAdapter
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.home.HomeViewModel
import app.like.ReactionType
import com.lordeza.app.likes.PostLikesActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.reaction.ReactionViewModel
import app.share.ShareFragment
import app.share.disableItemAnimations
import app.share.enableItemAnimationsDelayed
import app.share.setVisible
import app.util.AppPrefs
import app.util.RxBus
import kotlinx.android.synthetic.main.fragment_home_view_pager.*

class HomeFeedFragment : ShareFragment(), FeedAdapter.FeedActionListener {

    companion object {
        const val NO_FLAGS = 0
    }

    // Lazy because requireContext() only works once the fragment is attached; the first access
    // comes from onViewCreated.
    val feedAdapter by lazy { FeedAdapter(arrayListOf(), 3, this, requireContext()) }
    var listener: Listener? = null
    var isHomeFeed = false
    val homeViewModel: HomeViewModel by viewModels()
    private val reactionViewModel: ReactionViewModel by viewModels()
    private val followViewModel: FollowViewModel by viewModels()

    interface Listener {
        fun onComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If there are no arguments or no such key, isHomeFeed stays false, and loadFeed then
            // fetches the "for you" feed.
            isHomeFeed = it.getBoolean("is_home_feed", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_view_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeToRefresh.isEnabled = false
        // The fetch starts before the observers below are registered; each observer receives the
        // current value when it starts observing.
        loadFeed()
        homeRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        homeRecyclerView.adapter = feedAdapter
        // PagerSnapHelper makes each fling settle on a single item, so one post fills the screen
        // at a time.
        PagerSnapHelper().attachToRecyclerView(homeRecyclerView)
        feedAdapter.setOnPageEndListener(LoadMoreAction(this))
        swipeToRefresh.setOnRefreshListener(
            RefreshListener(
                this
            )
        )

        // The tutorial is shown only once, on the "for you" feed
        if (!isHomeFeed && AppPrefs.prefs.getBoolean("for_you_tutorial", true)) {
            // The flag is cleared before the tutorial is shown, so it will not appear again even
            // if the user leaves without dismissing it.
            AppPrefs.prefs.edit().putBoolean("for_you_tutorial", false).apply()
            tutorialView.setVisible()
            tutorialView.setOnClickListener(TutorialDismissListener(this))
        }

        // The subscriptions are stored in the inherited disposables container, which holds them
        // for later disposal.
        disposables.addAll(
            RxBus.feedResults.subscribe(PostUpdatedConsumer(this)),
            RxBus.searchQueries.subscribe(PostRemovedConsumer(this)),
            RxBus.toggleEvents.subscribe(FollowStatusConsumer(this))
        )

        // These observers are bound to viewLifecycleOwner, so they stop receiving updates once the
        // view is destroyed.
        homeViewModel.feed.observe(viewLifecycleOwner, PostListObserver(this))
        homeViewModel.reportResults.observe(viewLifecycleOwner, ReportSentObserver(this))
        homeViewModel.errors.observe(viewLifecycleOwner, LoadErrorObserver(this))
    }

    override fun onStart() {
        super.onStart()
        // Item animations are switched off first and turned back on after a delay, so changes made
        // right as the screen starts appear without animation.
        disableItemAnimations(homeRecyclerView)
        enableItemAnimationsDelayed(homeRecyclerView)
    }

    override fun onDeletePost(id: String, position: Int) {
        feedAdapter.pausePlayer()
        showProgress(true)
        // launchWhenCreated holds the delete coroutine while the lifecycle is below CREATED. The
        // progress indicator shown above stays visible until that coroutine handles the result.
        lifecycleScope.launchWhenCreated { DeletePostCoroutine(this@HomeFeedFragment, id, position).invoke() }
    }

    override fun onFollowChanged(id: String, nowFollowing: Boolean) {
        followViewModel.followOrUnfollow(1, id, nowFollowing)
    }

    override fun onPause() {
        super.onPause()
        // The isAdded check keeps the adapter and views from being touched when the fragment is
        // detached.
        if (isAdded) {
            feedAdapter.pausePlayer()
            disableItemAnimations(homeRecyclerView)
        }
    }

    override fun onUserClick(id: String) {
        feedAdapter.pausePlayer()
        startActivity(ProfileActivity.createIntent(requireContext(), id))
    }

    override fun onFeedAction(feedResult: FeedResult, reactionType: ReactionType) {
        reactionViewModel.addReaction(reactionType, feedResult.id)
        // A SHARE reaction also starts a download of the post before the change is broadcast.
        if (reactionType == ReactionType.SHARE)
            startDownload(feedResult)
        // Publishing to feedResults lets every subscriber see the updated post, including this
        // fragment's own PostUpdatedConsumer.
        RxBus.feedResults.onNext(feedResult)
    }

    override fun onCommentsClick(feedResult: FeedResult) {
        feedAdapter.pausePlayer()
        // The comment screen receives the creator's picture, name and id, the post title and its
        // comment count up front.
        val commentMeta = CommentMeta(
            feedResult.creator.dp,
            feedResult.title,
            feedResult.creator.name,
            feedResult.count.commentCount,
            feedResult.creator.id
        )
        val context = requireContext()
        startActivity(CommentActivity.createIntent(context, feedResult.id, null, commentMeta))
    }

    override fun onLikesClick(feedResult: FeedResult) {
        feedAdapter.pausePlayer()
        val intent = Intent(requireContext(), PostLikesActivity::class.java)
        intent.putExtra("data", feedResult)
        startActivity(intent)
    }

    override fun onReport(id: String, type: FeedType) {
        homeViewModel.report(id, type)
    }

    override fun onDestroyView() {
        feedAdapter.getPlayer().release()
        // Clearing the adapter drops the RecyclerView's reference to it, so the adapter is not
        // kept past the lifetime of the view.
        homeRecyclerView.adapter = null
        super.onDestroyView()
    }

    internal fun showNoResultsFound() {
        noResultsFound.setVisible()
        followButton.setOnClickListener(ActionClickListener(this))
    }

    fun loadFeed() {
        if (isHomeFeed) homeViewModel.fetchHomeFeed() else homeViewModel.fetchFeedForYou()
    }

    fun scrollToTop() {
        // This can be called from outside the fragment. It returns early when the fragment is not
        // attached, because the first use of feedAdapter needs a context.
        if (!isAdded) {
            return
        }
        if (feedAdapter.itemCount > 0) {
            feedAdapter.pausePlayer()
            // The ?. call skips the scroll if the view is already gone.
            homeRecyclerView?.scrollToPosition(0)
        }
    }
}
