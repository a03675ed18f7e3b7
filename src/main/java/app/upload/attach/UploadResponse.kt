/*
 * Gson model of an upload reply, holding a private message and the resulting FeedResult.
 */
package app.upload.attach

import app.feed.model.FeedResult
import com.google.gson.annotations.SerializedName

data class UploadResponse constructor(

    @SerializedName("message") private var message: String?,
    @SerializedName("result") var result: FeedResult?

)
