/*
 * Shows one user's posts, or the posts that user liked, as a three-column grid of feed tiles, with
 * the tab picked by the "flag" argument. onCreate reads the arguments, and onViewCreated builds
 * the FeedAdapter and asks ProfileViewModel for the first page. It then appends each page that
 * `posts` emits and starts one further-page job whenever the grid reaches its end. Those jobs go
 * into the view model's `jobs`, so refresh can cancel them before it clears and reloads. RxBus
 * subscriptions patch the loaded items in place, and the FeedItemListener callbacks open
 * activities or pass reactions and follows to their view models.
 */
package app.profile.ui2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.comment.ui.CommentMeta
import app.feed.FeedAdapter
import app.feed.FeedConfig
import app.feed.model.FeedResult
import app.follow2.ParcelableFlag
import app.like.ReactionType
import app.profile.ui.MoreLikedPostsCoroutine
import app.profile.ui.MorePostsCoroutine
import app.share.ShareFragment
import app.share.disableItemAnimations
import app.share.enableItemAnimationsDelayed
import app.share.disableItemAnimationsInScope
import app.share.setGone
import app.share.setVisible
import app.util.RxBus
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import com.lordeza.app.likes.PostLikesActivity
import com.lordeza.app.profile.ProfileViewModel
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.reaction.ReactionViewModel
import kotlinx.android.synthetic.main.fragment_profile_item_view_pager.*
import kotlinx.coroutines.launch
import unnamed.ProfileFeedObserver

class ProfileFragment : ShareFragment(), FeedAdapter.FeedItemListener {

    /**
     * A value of 1 selects the liked-posts tab. Any other value, including the default -1 when no
     * arguments were set, loads the user's own posts.
     */
    @JvmField var profileType = -1
    private var userId: String? = null
    lateinit var profileRecyclerViewAdapter: FeedAdapter
    private val feedOptions = FeedConfig(true, true)

    private val profileViewModel by viewModels<ProfileViewModel>()
    private val followViewModel by viewModels<FollowViewModel>()
    private val reactionViewModel by viewModels<ReactionViewModel>()

    companion object {
        /**
         * Creates a new instance of this Fragment
         */
        fun newInstance(flag: Int, userId: String): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putInt("flag", flag)
            args.putString("user id", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, userId stays null and the `userId!!` in onViewCreated throws.
        arguments?.let {
            profileType = it.getInt("flag", -1)
            userId = it.getString("user id")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_item_view_pager, container, false)
    }

    /**
     * Only hiding the fragment reacts here, by stopping playback through onPause; becoming visible
     * again calls nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) onPause()
    }

    /**
     * Cancelling jobs first keeps a late page from the old load from being appended after the
     * clear. A playingPosition of -1 marks no tile as playing. The adapter is lateinit, so this
     * works only after onViewCreated.
     */
    fun refresh() {
        profileViewModel.cancelJobs()
        profileRecyclerViewAdapter.items.clear()
        profileRecyclerViewAdapter.playingPosition = -1
        profileRecyclerViewAdapter.notifyDataSetChanged()
        noPostsLayout.setGone()
        noLikesLayout.setGone()
        if (profileType == 1) profileViewModel.getLikedPostsInProfile(userId!!)
        else profileViewModel.getUserPosts(userId!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileRecyclerViewAdapter = FeedAdapter(ArrayList(), this, feedOptions)


        profileRecyclerView.apply {
            adapter = profileRecyclerViewAdapter
            layoutManager = GridLayoutManager(context, 3)
        }

        // The liked flag is checked before the posts flag. Each flag is set false before
        // launching, so repeated page-end callbacks start no second job until the flag is true
        // again. Adding the job to `jobs` lets refresh cancel it.
        profileRecyclerViewAdapter.setOnPageEndListener {
            when {
                profileViewModel.hasMoreLiked -> {
                    profileViewModel.hasMoreLiked = false
                    profileViewModel.apply {
                        // The job runs in viewModelScope, and the coroutine gets the view model
                        // and the launched scope.
                        val job = viewModelScope.launch {
                            MoreLikedPostsCoroutine(this@apply).run(this)
                        }
                        jobs.add(job)
                    }
                }
                profileViewModel.hasMore -> {
                    profileViewModel.hasMore = false
                    profileViewModel.apply {
                        val job = viewModelScope.launch {
                            MorePostsCoroutine(this@apply).run(this)
                        }
                        jobs.add(job)
                    }
                }
            }
        }

        if (profileType == 1) profileViewModel.getLikedPostsInProfile(userId!!)
        else profileViewModel.getUserPosts(userId!!)

        // Emissions are appended, not swapped in, so each one is treated as a new page. The liked
        // tab tests the adapter's total count, so an empty first page gives 0 and shows the empty
        // layout. The posts tab tests only the emitted page.
        profileViewModel.posts.observe(viewLifecycleOwner) {
            profileRecyclerViewAdapter.appendItems(it)
            if (profileType == 1) {
                if (profileRecyclerViewAdapter.itemCount == 0) {
                    noLikesLayout.setVisible()
                    // The message is replaced only on another user's profile; on the user's own
                    // profile the layout keeps its own text.
                    if (userId != prefs.accessId) {
                        // A fixed text, so repeated empty emissions show the same words.
                        noLikesText.text = "इन्होने अबतक कुछ लाइक नहीं किया है"
                    }
                } else noLikesLayout.setGone()
            } else {
                if (it.isEmpty()) {
                    if (userId == prefs.accessId) {
                        noPostsLayout.setVisible()
                    } else {
                        noPostsLayout.setVisible()
                        noPostsText.text = "इन्होने अबतक कुछ पोस्ट नहीं किया है"
                    }
                } else noPostCard.setGone()
            }
        }

        // The subscriptions are collected in ShareFragment's `disposables`, which hold them for
        // later disposal.
        disposables.addAll(

                RxBus.feedResults.subscribe(ProfileFeedObserver(1, this@ProfileFragment)),

                RxBus.searchQueries.subscribe {
                    // The event must be a String post id, or the cast throws. Only the first
                    // matching tile is removed, and notifyItemRemoved keeps the later positions in
                    // step. With no match, nothing changes.
                    val id = it as String
                    val index = profileRecyclerViewAdapter.items.indexOfFirst { value -> value is FeedResult && value.id == id }
                    if (index != -1) {
                        profileRecyclerViewAdapter.items.removeAt(index)
                        profileRecyclerViewAdapter.notifyItemRemoved(index)
                    }
                },

                RxBus.refreshResults.subscribe(ProfileFeedObserver(0, this@ProfileFragment)),

                RxBus.toggleEvents.subscribe {
                    // The event is a Pair of creator id and follow state. Every tile by that
                    // creator is updated, since one creator can own several tiles.
                    val data = it as Pair<*, *>
                    profileRecyclerViewAdapter.items.forEachIndexed { index, any ->
                        if (any is FeedResult && any.creator.id == data.first as String?) {
                            any.creator.isFollowed = data.second as Boolean
                            profileRecyclerViewAdapter.notifyItemChanged(index)
                        }
                    }
                    disableItemAnimationsInScope(profileRecyclerView, lifecycleScope)
                }
        )

    }

    /**
     * Stops media playback so it does not keep running while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        profileRecyclerViewAdapter.stopPlayback()
    }

    /**
     * For other request codes, both storage permissions are checked again instead of reading
     * grantResults. If either is missing, a toast is shown; otherwise a dialog offers images
     * (choice 0) or videos (any other choice). Both picks use request code 55.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The storage request 1234 is the share's (ShareFragment); it opens no upload chooser.
        if (requestCode == 1234) return
        val context = requireContext()
        val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both storage permissions are needed before picking media to upload
        val granted = storagePermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted) {
            showToast("कृप्या अनुमति दे")
        } else {
            AlertDialog.Builder(requireContext())
                    .setTitle("अपलोड")
                    .setItems(arrayOf("तस्वीरें", "वीडियो")) { _, which ->
                        if (which == 0) {
                            startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 55)
                        } else {
                            startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK,
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI), "Select Video"), 55)
                        }
                    }
                    .create()
                    .show()
        }
    }

    /**
     * A post without a category passes an empty id.
     */
    override fun onCategoryClicked(feedResult: FeedResult) {
        profileRecyclerViewAdapter.stopPlayback()
        startActivity(FullScreenMusicActivity.createCategoryIntent(requireContext(), feedResult.category?.id
                ?: ""))
    }

    override fun onProfileClicked(id: String) {
        startActivity(ProfileActivity.createIntent(requireContext(), id))
    }

    /**
     * Non-FeedResult items are dropped before opening, while the position is passed on unchanged.
     */
    override fun onTileClicked(list: List<ParcelableFlag>, position: Int) {
        startActivity(FullScreenMusicActivity.createListIntent(requireContext(), list.filterIsInstance<FeedResult>(), position, false))
    }

    override fun onFollowChanged(id: String, isFollowing: Boolean) {
        followViewModel.followOrUnfollow(1, id, isFollowing)
    }

    override fun onFeedActionPerformed(feedResult: FeedResult, reactionType: ReactionType) {
        // Every reaction type is recorded. SHARE also starts ShareFragment's download of the post.
        reactionViewModel.addReaction(reactionType, feedResult.id)
        if (reactionType == ReactionType.SHARE) startDownload(feedResult)
    }

    override fun onCommentsClicked(feedResult: FeedResult) {
        // The comment screen gets the creator and count details up front, with null as the second
        // argument.
        val commentMeta = CommentMeta(
                feedResult.creator.dp, feedResult.title,
                feedResult.creator.name, feedResult.count.commentCount, feedResult.creator.id)
        startActivity(CommentActivity.createIntent(requireContext(), feedResult.id, null, commentMeta))
    }

    override fun onLikesClicked(feedResult: FeedResult) {
        val intent = Intent(requireContext(), PostLikesActivity::class.java).apply {
            // The whole FeedResult travels as the "data" extra.
            putExtra("data", feedResult)
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Item animations are switched off at once and turned back on later by
        // enableItemAnimationsDelayed.
        disableItemAnimations(profileRecyclerView)
        enableItemAnimationsDelayed(profileRecyclerView)
    }
}
