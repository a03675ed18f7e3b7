/*
 * Starts loading the next page when invoked, but only while hasData is set. Clearing the flag
 * first blocks repeat calls until something sets it again, and the launched job is kept in jobs.
 */
package app.notification

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadMoreAction(private val fragment: NotificationFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.notificationViewModel.hasData) {
            fragment.notificationViewModel.hasData = false
            fragment.notificationViewModel.jobs.add(
                fragment.notificationViewModel.viewModelScope.launch {
                    NotificationNextPageJob(fragment.notificationViewModel)()
                }
            )
        }
    }
}
