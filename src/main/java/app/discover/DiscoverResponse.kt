package app.discover

import app.banner.model.LiveTopicResult
import com.google.gson.annotations.SerializedName

/**
 * One page of live topics; a null next ends paging.
 */
data class DiscoverResponse(
    @SerializedName("next") val next: String?,
    @SerializedName("results") val results: List<LiveTopicResult>
)
