/*
 * Gson model of the category list reply; either field may be null.
 */
package app.unsplash

import app.home.model.CategoryImageResult
import com.google.gson.annotations.SerializedName

data class UnsplashResponse(

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("result")
	val result: List<CategoryImageResult>? = null
)
