/*
 * Wraps the ApiService comment calls so that every suspend function returns a Result instead of
 * throwing. On success the Result carries the parsed response, and any Throwable from the call
 * comes back as Result.Error. The functions must run inside a coroutine, as
 * NotificationCommentLoader does.
 */
package app.comment.ui

import app.api.ApiService
import app.api.Result
import app.comment.model.CommentResponse
import app.comment.model2.AddCommentResponse

class CommentRepo (private val apiClient: ApiService) {
    suspend fun addCommentToPost(postId: String, comment: String): Result<AddCommentResponse> {
        return try {
            // The comment text is sent as a single map entry under the key comment_text, and
            // postId chooses the target.
            val data = mapOf("comment_text" to comment)
            val request = apiClient.updateComment(postId, data)
            Result.Success(request)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    /**
     * Looks up by comment id and returns the same CommentResponse shape as a post's comment list,
     * so callers can read next and results the same way.
     */
    suspend fun getCommentsForNotification(commentId: String): Result<CommentResponse> {
        return try {
            val request = apiClient.getCommentById(commentId)
            Result.Success(request)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    suspend fun getCommentsForPost(postId: String): Result<CommentResponse> {
        return try {
            val commentResponse = apiClient.getCommentDetail(postId)
            Result.Success(commentResponse)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    /**
     * Takes a full URL instead of an id, so the request goes wherever the given link points.
     */
    suspend fun getMoreComments(url: String): Result<CommentResponse> {
        return try {
            val commentResponse = apiClient.getUrlComments(url)
            Result.Success(commentResponse)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }
}
