/*
 * On swipe-to-refresh, clears the paging state and every shown notification. It then disables the
 * swipe gesture until the load or refresh-done observer turns it back on, and requests the first
 * page again.
 */
package app.notification

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lordeza.app.R

class NotificationRefreshListener(private val fragment: NotificationFragment) : SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh() {
        fragment.resetNotificationState()
        fragment.notificationViewModel.hasData = false
        fragment.notificationViewModel.cursor = null
        fragment.requireAdapter().loading = false
        fragment.requireAdapter().notifications.clear()
        fragment.requireAdapter().notifyDataSetChanged()
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isEnabled =
            false
        fragment.notificationViewModel.getNotifications()
    }

}
