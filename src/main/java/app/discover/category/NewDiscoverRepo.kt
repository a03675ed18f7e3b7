package app.discover.category

import app.api.ApiService
import app.api.Result

class NewDiscoverRepo(private val apiClient: ApiService) {

    /**
     * Every Throwable becomes Result.Error, so callers never see an exception.
     */
    suspend fun getCategories() = try {
        Result.Success(apiClient.getExploreCategories())
    } catch (ex: Throwable) {
        Result.Error(ex)
    }

    /**
     * args is the nextPage value stored from the previous response.
     */
    suspend fun getMoreDiscoverCategories(args: String) = try {
        Result.Success(apiClient.getUrlExplore(args))
    } catch (ex: Throwable) {
        Result.Error(ex)
    }

    suspend fun getBanners() = try {
        Result.Success(apiClient.getBanners(mapOf("location" to 4)))
    } catch (ex: Throwable) {
        Result.Error(ex)
    }

}
