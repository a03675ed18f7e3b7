/*
 * Wraps four ApiService calls in suspend functions that return Result.Success holding the
 * response, or Result.Error holding whatever Throwable the call threw, so callers branch on the
 * result instead of catching exceptions.
 */
package app.coin

import app.api.ApiService
import app.api.Result
import app.banner.model.BannerResponse
import coin.model.InviteWalletResponse
import app.follow2.FollowersResponse
import app.util.AppPrefs

class CoinRepo(private val apiClient: ApiService) {
    suspend fun getBanners(): Result<BannerResponse> = try {
        // The banner request sends a single query entry keyed "location".
        val map = mapOf(Pair("location", 5))
        val response = apiClient.getBanners(map)
        Result.Success(response)
    } catch (e: Throwable) {
        Result.Error(e)
    }

    suspend fun getFriendsReferred(): Result<FollowersResponse> = try {
        // The referred-users lookup uses AppPrefs.accessId as it stands when this is called.
        val response = apiClient.getReferredUsers(AppPrefs.accessId)
        Result.Success(response)
    } catch (e: Throwable) {
        Result.Error(e)
    }

    suspend fun getMoreFriendsReferred(url: String): Result<FollowersResponse> = try {
        // The given url is passed as is to getUrlUsers, so the caller chooses which page comes
        // back.
        val response = apiClient.getUrlUsers(url)
        Result.Success(response)
    } catch (e: Throwable) {
        Result.Error(e)
    }

    suspend fun getInviteWallet(): Result<InviteWalletResponse> = try {
        val response = apiClient.getInviteWallet()
        Result.Success(response)
    } catch (e: Throwable) {
        Result.Error(e)
    }
}
