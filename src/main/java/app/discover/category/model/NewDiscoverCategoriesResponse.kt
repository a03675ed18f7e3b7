/*
 * Gson-mapped page of discover categories, where both the next link and results may be null.
 */
package app.discover.category.model

import com.google.gson.annotations.SerializedName

data class NewDiscoverCategoriesResponse(
    @SerializedName("next")
    val next: String?,
    @SerializedName("results")
    val results: List<NewDiscoverCategoriesResult>?
)
