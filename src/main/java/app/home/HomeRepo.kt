/*
 * Wraps each ApiService call in a suspend function that returns Result.Success with the response,
 * or Result.Error with whatever was thrown, so callers never see an exception from these calls.
 * The methods share no state besides the injected client and need no call order.
 */
package app.home

import app.api.ApiService
import app.api.Result
import app.di.UserConfigResponse
import app.feed.model.FeedResponse
import app.post.SingleContentResponse

class HomeRepo(private val apiClient: ApiService) {

    suspend fun getCategoryContent(categoryId: String): Result<FeedResponse> {
        // Catching Throwable rather than Exception turns every failure, not only I/O or HTTP
        // errors, into Result.Error; the other methods follow the same pattern.
        return try {
            val response = apiClient.getCategoryContent(categoryId)
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun getFeedContent(): Result<FeedResponse> {
        return try {
            val response = apiClient.getFollowedFeed()
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun getForYouContent(): Result<FeedResponse> {
        return try {
            val response = apiClient.getExploreContent()
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun getMoreHomeFeed(nextPageUrl: String): Result<FeedResponse> {
        return try {
            // The whole next-page URL is passed through unchanged instead of a path being built
            // from an id.
            val response = apiClient.getUrlMediaPage(nextPageUrl)
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun getSingleContent(contentId: String): Result<SingleContentResponse> {
        return try {
            val response = apiClient.getContent(contentId)
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun getUserAnalytics(): Result<UserConfigResponse> {
        return try {
            val response = apiClient.getUserAnalytics()
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun logout(): Result<Unit> {
        return try {
            // Any value returned by the client is ignored and success is reported as Unit, so
            // callers learn only whether the call threw.
            apiClient.logout()
            Result.Success(Unit)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    suspend fun report(contentId: String,page:Int): Result<Unit> {
        return try {
            // Whatever getReportStatus returns is dropped, as in logout.
            apiClient.getReportStatus(contentId,page )
            Result.Success(Unit)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }



}
