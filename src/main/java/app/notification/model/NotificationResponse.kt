/*
 * Gson shape of one notifications page. next is the token for the following page and is null on
 * the last page.
 */
package app.notification.model

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("next")
    val next: String?,
    @SerializedName("results")
    val results: List<NotificationResult>?
)
