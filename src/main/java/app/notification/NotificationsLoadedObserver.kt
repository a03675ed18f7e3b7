package app.notification

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import app.notification.model.NotificationResult
import app.share.setGone

class NotificationsLoadedObserver(private val fragment: NotificationFragment) :
    Observer<List<NotificationResult>> {
    /**
     * Appends each delivered page and never replaces earlier rows, so a refresh must clear the
     * list first.
     */
    override fun onChanged(notificationResults: List<NotificationResult>) {
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing =
            false
        val wasLoading = fragment.requireAdapter().loading
        // The progress row stays while the view model reports more pages.
        fragment.requireAdapter().loading = fragment.notificationViewModel.hasData
        // oldSize is where the new page starts in the list.
        val oldSize = fragment.requireAdapter().notifications.size
        fragment.requireAdapter().notifications.addAll(notificationResults)

        // The old progress row (at oldSize) goes; the page and, while more pages remain, a new
        // progress row come in its place.
        if (wasLoading) fragment.requireAdapter().notifyItemRemoved(oldSize)
        fragment.requireAdapter().notifyItemRangeInserted(
            oldSize, fragment.requireAdapter().itemCount - oldSize
        )

        //Show no notifications found layout if there are not data to show
        fragment.requireView().findViewById<LinearLayout>(R.id.noNotificationsLayout).visibility =
            if (fragment.requireAdapter().itemCount == 0) View.VISIBLE else View.GONE

        // The list is now shown, so the initial progress animation is hidden and swiping is
        // enabled again.
        fragment.requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()

        //Re-enable refresh once data is loaded
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isEnabled = true
    }
}
