/*
 * Loads the next page of notifications for a view model, starting from the cursor that the model
 * holds, and writes the outcome back into that model. On success it moves the cursor forward and
 * posts the page's results. On failure it posts Unit to the error value.
 */
package app.notification

import app.api.Result
import com.lordeza.app.notification.NotificationViewModel
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

class NotificationNextPageJob(private val model: NotificationViewModel) {

    suspend operator fun invoke() {

        // A non-null cursor is required; after the last page the cursor is null, so calling this
        // again throws.
        val cursor = model.cursor!!

        val response = model.repo.getNotificationsNextPage(cursor)

        // Stop here if the job was cancelled while the page was loading
        coroutineContext.ensureActive()

        when (response) {
            is Result.Success -> {
                // A null next marks the last page, so hasData becomes false and the cursor is
                // cleared.
                model.hasData = (response.data.next != null)
                model.cursor = response.data.next
                model.mutableNotifications.postValue(response.data.results)
            }
            is Result.Error -> {
                model.mutableError.postValue(Unit)
            }
        }
    }

}
