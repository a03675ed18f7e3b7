/*
 * Wraps three feed requests to the API service, returning Result.Success with the response or
 * Result.Error with any thrown Throwable, so callers branch on the result instead of catching
 * exceptions.
 */
package app.live.topic

import app.api.ApiService
import app.api.Result
import app.feed.model.FeedResponse

class LiveRepo(val apiClient: ApiService) {

    suspend fun getLiveContent(topicId: String): Result<FeedResponse> {
        return try {
            val response = apiClient.getLiveTopicContent(topicId, "")
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    /**
     * Callers in this package pass the last feed item's id, or an empty string when the feed is
     * empty.
     */
    suspend fun getLiveContentById(topicId: String, contentId: String): Result<FeedResponse> {
        return try {
            val response = apiClient.fetchLiveTopicContent(topicId, contentId)
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    /**
     * Pages by following the given URL as is, rather than building a request from a topic id.
     */
    suspend fun getMoreLiveContent(nextUrl: String): Result<FeedResponse> {
        return try {
            val response = apiClient.getUrlFeedPage(nextUrl)
            Result.Success(response)
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }
}
