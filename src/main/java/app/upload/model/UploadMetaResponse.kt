package app.upload.model

import app.feed.model.FeedResult
import com.google.gson.annotations.SerializedName

/**
 * Reply to createContent: result is the new post, whose id the media upload then uses.
 */
data class UploadMetaResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("result") val result: FeedResult
)
