/*
 * Gson maps the response's "comment" JSON field to a nullable CommentResult.
 */
package app.comment.model2

import app.comment.model.CommentResult
import com.google.gson.annotations.SerializedName

data class AddCommentResponse(@SerializedName("comment") val commentResult: CommentResult?)
