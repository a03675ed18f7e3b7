/*
 * Wraps the two reaction API calls so that callers get a Result instead of an exception.
 * getPostLikes fetches a post's reactions by id, and getNextPage fetches the reactions at a page
 * URL.
 */
package app.likes.di

import app.api.ApiService
import app.api.Result
import app.likes.model.PostReactionResponse

class PostReactionRepo(val apiClient: ApiService) {
    suspend fun getPostLikes(postId: String): Result<PostReactionResponse> {
        return try {
            Result.Success(apiClient.getContentReactions(postId))
        } catch (ex: Throwable) {
            Result.Error(ex)
        }
    }

    suspend fun getNextPage(url: String): Result<PostReactionResponse> {
        return try {
            Result.Success(apiClient.getUrlReactions(url))
        } catch (ex: Throwable) {
            Result.Error(ex)
        }
    }

}
