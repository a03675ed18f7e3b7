/*
 * Gson model of one reaction: optional id and timestamp, plus the reacting user, typed non-null.
 */
package app.likes.model

import app.post.User
import com.google.gson.annotations.SerializedName

data class ResultsItem(
    @field:SerializedName("reactionID")
    val reactionId: String?,
    @field:SerializedName("user")
    val user: User,
    @field:SerializedName("timestamp")
    val timestamp: String?
)
