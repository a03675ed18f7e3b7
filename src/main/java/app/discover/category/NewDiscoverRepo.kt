/*
 * Wraps each ApiService call in a Result: Success holds the response, and any thrown Throwable
 * becomes Error instead of propagating, cancellation included.
 */
package app.discover.category

import app.api.ApiService
import app.api.Result

class NewDiscoverRepo(private val apiClient: ApiService) {

    suspend fun getCategories() = try {
        Result.Success(apiClient.getExploreCategories())
    } catch (ex: Throwable) {
        Result.Error(ex)
    }

    /**
     * nextUrl is the nextPage value stored from the previous response.
     */
    suspend fun getMoreDiscoverCategories(nextUrl: String) = try {
        Result.Success(apiClient.getUrlExplore(nextUrl))
    } catch (ex: Throwable) {
        Result.Error(ex)
    }

    /**
     * Requests banners with a fixed location parameter.
     */
    suspend fun getBanners() = try {
        Result.Success(apiClient.getBanners(mapOf("location" to 4)))
    } catch (ex: Throwable) {
        Result.Error(ex)
    }

}
