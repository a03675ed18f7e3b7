/*
 * One feed page from JSON: a results list plus next and previous page fields, each possibly null.
 */
package app.feed.model

import com.google.gson.annotations.SerializedName

data class FeedResponse(
    @SerializedName("next") val next: String? = null,
    @SerializedName("previous") val previous: Any? = null,
    @SerializedName("results") val results: List<FeedResult>? = null
)
