/*
 * Wraps each ApiService call in a Result, turning any thrown Throwable, coroutine cancellation
 * included, into Result.Error so callers branch on the type instead of catching. fetchData gets
 * the categories, fetchDataById a category's images, and fetchMoreData the page at the given url.
 */
package app.unsplash

import app.api.ApiService
import app.api.Result

class UnsplashRepo(private val apiClient: ApiService) {

    // Function to fetch data from API
    suspend fun fetchData(): Result<UnsplashResponse> {
        return try {
            val response = apiClient.getCoverImageCategories()
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    // Function to fetch data from API
    suspend fun fetchDataById(id: String): Result<CategoryImageResponse> {
        return try {
            val response = apiClient.getCoverImageMedia(id)
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    // Function to fetch data from API
    suspend fun fetchMoreData(url: String): Result<CategoryImageResponse> {
        return try {
            val response = apiClient.getUrlCoverMedia(url)
            Result.Success(response)
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }
}
