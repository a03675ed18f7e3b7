/*
 * Wraps two network calls for category content, one by category id and one by a full next-page
 * URL. Each response becomes Result.Success, and any Throwable thrown becomes Result.Error instead
 * of propagating.
 */
package app.discover.category

import app.api.ApiService
import app.api.Result
import app.feed.model.FeedResponse

class CategoryDetailRepo(private val apiClient: ApiService) {
    suspend fun getIndividualDiscoveryContent(categoryId:String) : Result<FeedResponse>{
        return try {
            Result.Success(apiClient.getCategoryContent(categoryId))
        }catch (t:Throwable){
            Result.Error(t)
        }
    }
    /**
     * Here nextUrl carries the value LoadMoreContentJob stored from the previous response's next
     * field.
     */
    suspend fun getMoreIndividualDiscoveryContent(nextUrl:String) : Result<FeedResponse> {
        return try {
            Result.Success(apiClient.getUrlContent(nextUrl))
        }catch (t:Throwable){
            Result.Error(t)
        }
    }
}
