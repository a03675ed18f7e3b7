/*
 * Wraps two ApiService calls so any Throwable becomes a Result.Error value instead of propagating.
 * Callers branch on Success or Error, as fetchStickerCategories does.
 */
package app.story

import app.api.ApiService
import app.api.Result
import k.a.a.stickers.model.StickerCategoryResponse
import k.a.a.stickers.model.StickersResponse

class StoryRepository(private val apiClient: ApiService) {
    suspend fun getStickerCategories(): Result<StickerCategoryResponse> {
        return try {
            Result.Success(apiClient.getMediaCategories())
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun getStickers(id: String): Result<StickersResponse> {
        return try {
            Result.Success(apiClient.getStickers(id))
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }
}
