package app.like

import app.feed.model.FeedResult
import com.google.gson.annotations.SerializedName

/**
 * One page of the posts a user reacted to; a null next ends paging.
 */
data class GetReactionProfileResponse(
    @SerializedName("next") val next: String?,
    @SerializedName("results") val results: List<ReactionItem>
) {
    data class ReactionItem(
        @SerializedName("content") val content: FeedResult
    )
}
