package app.post

import app.feed.model.FeedResult
import com.google.gson.annotations.SerializedName

/**
 * One post fetched by its id (GET content/{content_id}/); result is the post itself.
 */
data class SingleContentResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("result") val result: FeedResult
)
