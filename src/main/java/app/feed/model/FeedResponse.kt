package app.feed.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a response may lack any of them.
 */
data class FeedResponse(
    @SerializedName("next") var next: String? = null,
    @SerializedName("previous") var previous: Any? = null,
    @SerializedName("results") var results: List<FeedResult>? = null
)
