package app.discover.category

import app.api.ApiService
import app.api.Result
import app.feed.model.FeedResponse

class CategoryDetailRepo(private val apiClient: ApiService) {
    /**
     * Any Throwable from the API call, including coroutine cancellation, comes back as
     * Result.Error instead of being thrown.
     */
    suspend fun getIndividualDiscoveryContent(contentId:String) : Result<FeedResponse>{
        return try {
            Result.Success(apiClient.getCategoryContent(contentId))
        }catch (t:Throwable){
            Result.Error(t)
        }
    }
    /**
     * Here contentId carries the value LoadMoreContentJob stored from the previous response's next
     * field.
     */
    suspend fun getMoreIndividualDiscoveryContent(contentId:String) : Result<FeedResponse> {
        return try {
            Result.Success(apiClient.getUrlContent(contentId))
        }catch (t:Throwable){
            Result.Error(t)
        }
    }
}
