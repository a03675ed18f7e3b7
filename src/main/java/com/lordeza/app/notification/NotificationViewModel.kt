/*
 * Fetches notifications from NotificationRepo in viewModelScope and publishes each page once
 * through a SingleLiveEvent, or signals a failure through the error LiveData. A success also
 * records the server's next cursor and whether more pages exist. Each launched job is added to
 * jobs.
 */
package com.lordeza.app.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.notification.NotificationRepo
import app.notification.model.NotificationResult
import app.share.BaseViewModel
import app.util.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class NotificationViewModel(val repo: NotificationRepo): BaseViewModel() {

    var hasData: Boolean = false
    var cursor: String? = null
    val jobs: MutableList<Job> = ArrayList()

    // Each page reaches the list's observer once, so a recreated view doesn't get the last page again.
    val mutableNotifications = SingleLiveEvent<List<NotificationResult>>()
    val notifications: LiveData<List<NotificationResult>> = mutableNotifications

    /**
     * Unit carries no detail, and each failure sets it again, so observers are notified every
     * time.
     */
    val mutableError = MutableLiveData<Unit>()
    val error: LiveData<Unit> = mutableError

    fun getNotifications() {
        val job = viewModelScope.launch {
            val result = repo.getNotifications()
            // Skip publishing if the coroutine was cancelled while loading
            ensureActive()
            when (result) {

                is Result.Success -> {
                    // For example, next = "p2" gives hasData true and cursor "p2", while next =
                    // null gives false and null, which marks the last page.
                    hasData = result.data.next != null
                    cursor = result.data.next
                    mutableNotifications.value = result.data.results

                }
                is Result.Error -> {
                    mutableError.value = Unit
                }
            }
        }
        jobs.add(job)
    }
}
