/*
 * Stops the swipe-to-refresh spinner and turns the gesture back on after
 * NotificationRefreshListener disabled it, so the user can pull to refresh again.
 */
package app.notification

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lordeza.app.R

//Called when a refresh has finished
class RefreshDoneObserver(private val fragment: NotificationFragment) : Observer<Unit?> {
    override fun onChanged(unit: Unit?) {
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing =
            false
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isEnabled = true
    }
}
