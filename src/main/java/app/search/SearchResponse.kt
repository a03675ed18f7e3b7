/*
 * Gson model of one page of search results, with next and previous links.
 */
package app.search

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("next") val next: String?,
    @SerializedName("previous") val previous: String?,
    @SerializedName("results") val results: MutableList<SearchResult>?,
)
