/*
 * One page of categories parsed by Gson; a null nextPage ends paging.
 */
package app.upload.category.model

import com.google.gson.annotations.SerializedName

data class AllCategoriesResponse(
    @SerializedName("next")
    val nextPage: String?,
    @SerializedName("previous")
    val previousPage: String?,
    @SerializedName("results")
    val results: List<CategoryResult>,
)
