/*
 * Gson mapping for a single notification and its linked content, comment and sender. Only
 * notificationType and read are non-nullable, and only isFollowed is mutable.
 */
package app.notification.model

import app.comment.model.CommentResult
import app.feed.model.FeedResult
import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses Kotlin null checks, so a missing notification_type or read field parses as 0 or
 * false. isFollowed is a var so that it can be updated after parsing.
 */
data class NotificationResult(
    @SerializedName ("content")
    val content: FeedResult?,
    @SerializedName ("icon")
    val icon: String?,
    @SerializedName ("id")
    val id: String?,
    @SerializedName("is_followed")
    var isFollowed: Boolean?,
    @SerializedName ("message")
    val message: String?,
    @SerializedName ("notification_type")
    val notificationType: Int,
    @SerializedName ("preview")
    val preview: String?,
    @SerializedName ("comment")
    val comment: CommentResult?,
    @SerializedName ("read")
    val read: Boolean,
    @SerializedName ("redirect_id")
    val redirectId: String?,
    @SerializedName ("sender")
    val sender: NotificationSender?,
    @SerializedName ("timestamp")
    val timestamp: String?,
    @SerializedName ("timestamp_str")
    val timestampString: String?
)
