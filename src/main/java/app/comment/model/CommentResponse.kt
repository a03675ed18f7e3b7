/*
 * Gson-mapped page of comment results, with next and previous fields carried alongside the results
 * list.
 */
package app.comment.model

import com.google.gson.annotations.SerializedName

data class CommentResponse(

	@field:SerializedName("next")
	val next: String? = null,

	@field:SerializedName("previous")
	val previous: Any? = null,

	@field:SerializedName("results")
	val results: List<CommentResult>? = null
)
