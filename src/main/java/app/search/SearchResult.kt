/*
 * Pairs a SearchPayload with its object_type so it can sit in ListItem lists.
 */
package app.search

import app.di.ListItem
import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("payload") val payload: SearchPayload?,
    @SerializedName("object_type") val objectType: Int
): ListItem()
