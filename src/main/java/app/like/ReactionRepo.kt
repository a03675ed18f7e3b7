package app.like

import app.api.ApiService
import app.api.Result

/**
 * Any exception becomes Result.Error instead of propagating, so callers only branch on the result.
 */
class ReactionRepo(val apiClient: ApiService) {
    suspend fun addReaction(reactionType: ReactionType, contentID: String): Result<ReactionResponse> {
        return try {
            Result.Success(apiClient.reactToContent(contentID, reactionType.ordinal))
        } catch (ex: Throwable) {
            Result.Error(ex)
        }
    }
}
