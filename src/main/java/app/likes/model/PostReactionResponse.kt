/*
 * Gson model of one page of reactions: a next-page cursor, an untyped previous value and the
 * items.
 */
package app.likes.model

import com.google.gson.annotations.SerializedName

data class PostReactionResponse(
    @field:SerializedName("next")
    val next: String?,
    @field:SerializedName("previous")
    val previous: Any?,
    @field:SerializedName("results")
    val results: List<ResultsItem>
)
