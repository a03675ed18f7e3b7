/*
 * Shows one podcast: a header plus a paged list of its items, where users can react, comment, open
 * profiles and subscribe. onCreate reads the podcast id from the arguments. onViewCreated then
 * builds the adapter, wires the buttons, page-end loading and pull-to-refresh, and starts separate
 * loads for the content and the header. onResume and onPause register and unregister the app-bar
 * offset listener. That listener allows refresh only while the bar is fully expanded.
 */
package app.feed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.reaction.ReactionViewModel
import com.google.android.material.appbar.AppBarLayout
import app.comment.ui.CommentMeta
import app.feed.model.FeedResult
import app.like.ReactionType
import app.notification.podcast.PodcastAdapter
import app.share.ShareFragment
import kotlinx.android.synthetic.main.fragment_individual_podcast.*
import unnamed.FollowClickListener

class IndividualPodcastFragment : ShareFragment(), PodcastAdapter.PodcastListener,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Scoped to this fragment through viewModels, so it survives configuration changes.
     */
    private val reactionViewModel: ReactionViewModel by viewModels<ReactionViewModel>()
    val followViewModel: FollowViewModel by viewModels<FollowViewModel>()


    companion object {
        // AppBarLayout reports an offset of 0 when fully expanded and negative values as it
        // collapses.
        const val EXPANDED_OFFSET = 0
    }

    /**
     * Stays empty when there are no arguments or no "id" key.
     */
    var podcastId: String = ""

    /**
     * Starts with no further pages and an empty URL.
     */
    var hasMorePages = false

    var nextPageUrl = ""

    /**
     * Assigned in onViewCreated before anything uses it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PodcastAdapter


    /**
     * true shows only the progress view. false hides it and shows the list and toolbar.
     */
    fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE

        individualPodcastRecyclerView.visibility =
                if (show) View.GONE else View.VISIBLE

        collapsingToolbar.visibility =
                if (show) View.GONE else View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so callbacks arrive only while resumed and the
        // listener is never added twice.
        appBarLayout.removeOnOffsetChangedListener(this@IndividualPodcastFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        appBarLayout.addOnOffsetChangedListener(this@IndividualPodcastFragment)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen starts in the loading state before any content exists.
        showLoading(true)

        // The list starts empty.
        adapter = PodcastAdapter(
            arrayListOf(), OpenPostAction(this@IndividualPodcastFragment), this@IndividualPodcastFragment
        )

        individualPodcastRecyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // qualifier picks the fragment's field.
            adapter = this@IndividualPodcastFragment.adapter

        }



        // The back button uses the same listener class as the subscribe buttons, with code 0.
        backButton?.setOnClickListener(FollowClickListener(0, this))


        adapter.setOnPageEndListener(LoadMoreTrigger(this@IndividualPodcastFragment))

        // Each swaps the subscribe and unsubscribe buttons as it calls the server.
        subscribeButton.setOnClickListener(FollowClickListener(1, this))

        unSubscribeButton.setOnClickListener(FollowClickListener(2, this))

        // onCreate has already run at this point, so podcastId holds the argument value when
        // loadPodcastContent starts.
        lifecycleScope.launchWhenCreated {
            loadPodcastContent(this@IndividualPodcastFragment, podcastId)
        }

        // A separate launch, so the header load and the content load do not wait on each other.
        lifecycleScope.launchWhenCreated {
            loadPodcastHeader()
        }


        swipeToRefresh.setOnRefreshListener {
            RefreshListener(this@IndividualPodcastFragment).onRefresh()
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments is null, podcastId keeps its empty default.
        arguments?.apply {

            podcastId = getString("id", "")

        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_individual_podcast, container, false)
    }


    override fun onProfileClick(id: String) {
        startActivity(ProfileActivity.createIntent(requireContext(), id))
    }

    /**
     * Every reaction is sent to the view model. SHARE also starts a download of the item.
     */
    override fun onLikeClick(feedItem: FeedResult, reactionType: ReactionType) {
        reactionViewModel.addReaction(reactionType, feedItem.id)
        if (reactionType == ReactionType.SHARE)
            startDownload(feedItem)
    }

    override fun onShareClick(contentID: String) {
    }

    override fun onCommentClick(feedItem: FeedResult) {
        // Packs the creator's picture, name and id with the title and comment count, so
        // CommentActivity receives them with the item id.
        val commentMeta = CommentMeta(
            feedItem.creator.dp, feedItem.title,
            feedItem.creator.name, feedItem.count.commentCount, feedItem.creator.id
        )

        startActivity(
            CommentActivity.createIntent(
                requireContext(), feedItem.id, null, commentMeta
            )
        )
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Pull-to-refresh only while the app bar is fully expanded
        swipeToRefresh.isEnabled = verticalOffset == EXPANDED_OFFSET
    }

}
