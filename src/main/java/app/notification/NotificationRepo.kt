/*
 * Turns the API calls into Result values so callers branch instead of catching: any Throwable from
 * the service becomes Result.Error.
 */
package app.notification

import app.api.ApiService
import app.api.Result
import app.notification.model.NotificationResponse

class NotificationRepo(private val apiClient: ApiService) {

    suspend fun getNotifications() : Result<NotificationResponse> {
        return try {
            Result.Success(apiClient.getNotifications())
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    /**
     * Here pageToken is the next value from an earlier response, passed unchanged to
     * getUrlActivity.
     */
    suspend fun getNotificationsNextPage(pageToken: String) : Result<NotificationResponse> {
        return try {
            Result.Success(apiClient.getUrlActivity(pageToken))
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

}
