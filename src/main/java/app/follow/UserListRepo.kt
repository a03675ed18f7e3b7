/*
 * Wraps four ApiService calls so each returns either Result.Success with the SearchResponse or
 * Result.Error with whatever Throwable was thrown. The coroutine helpers can then branch with a
 * when instead of catching.
 */
package app.follow

import app.api.ApiService
import app.api.Result
import app.search.SearchResponse

class UserListRepo(private val apiClient: ApiService) {

    suspend fun searchUser(query: Map<String, Any>): Result<SearchResponse> {
        return try {
            Result.Success(apiClient.search(query))
        } catch (throwable: Throwable) {
            Result.Error(throwable)
        }
    }

    suspend fun searchMoreUser(nextPage: String): Result<SearchResponse> {

        return try {
            // Search pages after the first are fetched by cursor through getUrlSearchPage.
            Result.Success(apiClient.getUrlSearchPage(nextPage))
        } catch (throwable: Throwable) {
            Result.Error(throwable)
        }
    }

    suspend fun getTopUsers(): Result<SearchResponse> {

        return try {
            // The first top-users page is requested with the fixed argument "search". Later pages
            // go through getMoreTopUsers with the saved cursor.
            Result.Success(apiClient.getDiscoverUsers("search"))
        } catch (throwable: Throwable) {
            Result.Error(throwable)
        }
    }

    suspend fun getMoreTopUsers(nextPage: String): Result<SearchResponse> {

        return try {
            Result.Success(apiClient.getUrlSearch(nextPage))
        } catch (throwable: Throwable) {
            Result.Error(throwable)
        }
    }

}
