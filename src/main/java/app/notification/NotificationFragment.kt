/*
 * Shows the notification list and turns taps on its rows into navigation. onViewCreated builds the
 * adapter with an empty list and passes this fragment to helpers for loaded pages, errors, RxBus
 * toggle events, list end and swipe refresh. Only after that does it request the first load. The
 * helpers reach the adapter through requireAdapter and drop pending loads through
 * resetNotificationState.
 */
package app.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import app.comment.ui.CommentMeta
import com.lordeza.app.comment.ReplyActivity
import app.comment.model.CommentResult
import app.feed.model.FeedResult
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.notification.NotificationViewModel
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import app.profile.ui.ProfileFragment
import app.share.BaseProgressFragment
import app.share.setVisible
import app.util.RxBus

class NotificationFragment : BaseProgressFragment(), NotificationAdapter.NotificationListener {

    private lateinit var adapter: NotificationAdapter

    private val followViewModel: FollowViewModel by viewModels()
    /**
     * Scoped to this fragment, so its state and jobs survive view recreation on Back but not
     * removal of the fragment.
     */
    val notificationViewModel: NotificationViewModel by viewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LottieAnimationView>(R.id.progress).setVisible()

		//instantiating recyclerViewProperties
        adapter = NotificationAdapter(ArrayList(), this)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.notificationRecyclerView)
        recyclerView.adapter = adapter
        adapter.setOnPageEndListener(LoadMoreAction(this@NotificationFragment))

        // Bound to viewLifecycleOwner, these observers stop with the view and are attached anew
        // each time it is rebuilt.
        notificationViewModel.notifications.observe(viewLifecycleOwner, NotificationsLoadedObserver(this))
        notificationViewModel.error.observe(viewLifecycleOwner, RefreshDoneObserver(this))
        // This subscription has no lifecycle binding of its own, so it is kept in disposables.
        disposables.add(RxBus.toggleEvents.subscribe(NotificationUpdatedObserver(this)))
        // Observers are attached first, so the first result or error reaches them. A recreated view
        // (Back from a profile) starts empty and loads the list again as the server now has it.
        notificationViewModel.getNotifications()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setOnRefreshListener (
            NotificationRefreshListener(this)
        )

        // Setup back button
        requireView().findViewById<ImageView>(R.id.backButton)?.setOnClickListener {
            // activity?. makes this do nothing when the fragment is not attached.
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The follow-state subscription touches the view, so it ends with the view.
        disposables.clear()
    }

    /**
     * Gives the helper classes the adapter. Called before onViewCreated, it throws, because the
     * lateinit field is still unset.
     */
    fun requireAdapter(): NotificationAdapter = adapter

    /**
     * Cancels page loads still in flight, so a stale page cannot land in the refreshed list.
     */
    fun resetNotificationState() {
        // Cancel first, then clear, so no handle is lost before its job stops.
        notificationViewModel.jobs.forEach { it.cancel() }
        notificationViewModel.jobs.clear()
    }


    companion object {
        const val defaultFlag = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notification, container, false)

    }

    override fun setFollowState(userID: String, follow: Boolean) {
        followViewModel.followOrUnfollow(1, userID, follow)
    }

    override fun openProfile(userID: String) {
        // ProfileFragment gets the user id and the id of the container it is shown in, under these
        // exact keys.
        val profileFragment = ProfileFragment().apply {
            arguments = Bundle().apply {
                putString("user id", userID)
                putInt("layout_id", R.id.notificationContainer)
            }
        }
        parentFragmentManager.beginTransaction().apply {
            // replace swaps this fragment out of the same container, and addToBackStack(null) lets
            // Back bring it back.
            replace(R.id.notificationContainer, profileFragment).addToBackStack(null).commit()
        }
    }

    override fun openPost(feedResult: FeedResult?) {
        // A null post opens nothing. Otherwise the post goes to FullScreenMusicActivity as extra
        // obj, with fixed flag values.
        feedResult?.let {
            val intent = Intent(requireContext(), FullScreenMusicActivity::class.java).apply {
                putExtra("flag", "single_object")
                putExtra("obj", it)
                putExtra("is_podcast", false)
            }
            startActivity(intent)
        }
    }

    override fun openComment(commentID: String, commentMeta: CommentMeta) {
        startActivity(CommentActivity.createIntent(requireContext(), null, commentID, commentMeta))
    }

    override fun openLink(comment: CommentResult) {
        val intent = Intent(requireContext(), ReplyActivity::class.java).apply {
            putExtra("comment obj", comment)
        }
        startActivity(intent)
    }
}
