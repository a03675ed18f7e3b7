/*
 * Who sent a notification, mapped from JSON keys of the same names. Any of these keys may be
 * absent, so every field is nullable.
 */
package app.notification.model

import com.google.gson.annotations.SerializedName

data class NotificationSender(
    @SerializedName ("dp")
    val dp: String?,
    @SerializedName ("id")
    val id: String?,
    @SerializedName ("name")
    val name: String?,
    @SerializedName ("username")
    val username: String?
)
