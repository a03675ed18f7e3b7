/*
 * Gson-mapped page of category image previews, with JSON "next" exposed as nextPage, and both
 * fields nullable.
 */
package app.unsplash

import app.home.model.CategoryImagePreview
import com.google.gson.annotations.SerializedName

data class CategoryImageResponse(
    @SerializedName("next")
    val nextPage: String?,
    @SerializedName("results")
    val results: List<CategoryImagePreview>?
)
