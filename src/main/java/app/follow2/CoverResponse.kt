/*
 * Gson-mapped page of cover items, where next, previous and results may each be null.
 */
package app.follow2

import com.google.gson.annotations.SerializedName

data class CoverResponse(
    @SerializedName("next") var next: String?,
    @SerializedName("previous") var previous: String?,
    @SerializedName("results") var results: List<CoverItemResult>?
)
