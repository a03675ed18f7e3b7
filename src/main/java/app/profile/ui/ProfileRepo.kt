/*
 * Wraps profile calls on ApiService in Result, so every method turns any thrown Throwable into
 * Result.Error instead of letting it escape the suspend function. The edits to profile fields,
 * picture and username target the user in AppPrefs.accessId, while reads take a user id as an
 * argument. Paged data comes in pairs: a first-page method and a "more" method that fetches
 * whatever full url the caller passes. Apart from apiClient, the methods share no state.
 */
package app.profile.ui

import app.api.ApiService
import app.api.Result
import app.feed.model.FeedResponse
import app.follow.di.FollowUnfollowResponse
import app.follow2.CoverResponse
import app.follow2.FollowersResponse
import app.like.GetReactionProfileResponse
import app.util.AppPrefs
import kotlinx.coroutines.sync.Mutex
import okhttp3.MultipartBody

class ProfileRepo(private val apiClient: ApiService) {

    private val lock = Mutex()

    suspend fun updateProfile(data: HashMap<String, Any>) : Result<HashMap<String, Any>> {
        return try {
            // AppPrefs.accessId is read on each call, so the update goes to whichever user is
            // stored at that moment.
            Result.Success(apiClient.updateUser(userId = AppPrefs.accessId, data))
        } catch (throwable: Throwable){
            Result.Error(throwable)
        }
    }

    suspend fun uploadProfilePicture(imageData: MultipartBody.Part) : Result<Boolean> {
        return try {
            // The response body is thrown away, so this can only yield Success(true) when the call
            // returns or Error when it throws, never a false value.
            apiClient.updateDisplayPicture(userId = AppPrefs.accessId, image = imageData)
            Result.Success(true)
        } catch (throwable: Throwable){
            Result.Error(throwable)
        }
    }

    suspend fun updateUsername(username: String) : Result<HashMap<String, String>> {
        // The new name goes as a one-entry map under the key "username".
        val paramsMap = mapOf("username" to username)
        return try {
            Result.Success(apiClient.updateUsername(userId = AppPrefs.accessId, paramsMap))
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getBannerImages() : Result<CoverResponse> {
        return try {
            Result.Success(apiClient.getProfileBanner());
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun updateCover(id: Int) : Result<HashMap<String, Any>> {
        // The banner is picked by id alone, e.g. updateCover(3) sends {"id": 3}.
        val map = mapOf("id" to id)
        return try {
            Result.Success(apiClient.updateProfileBanner(map));
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    /**
     * The link is passed unchanged, so the caller must hand over a complete page url, not a page
     * number.
     */
    suspend fun getMoreBanners(link: String) : Result<CoverResponse> {
        return try {
            Result.Success(apiClient.getUrlBanner(link));
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getUserPosts(userId: String) : Result<FeedResponse> {
        return try {
            Result.Success(apiClient.getUserContent(userId));
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getMorePosts(url: String) : Result<FeedResponse> {
        return try {
            Result.Success(apiClient.getUrlContentPage(url));
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getLikedPosts(userId: String) : Result<GetReactionProfileResponse> {
        return try {
            Result.Success(apiClient.getUserReactions(userId));
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getMoreLikedPosts(url: String) : Result<GetReactionProfileResponse> {
        return try {
            Result.Success(apiClient.getUrlUserReactions(url));
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getFollowingList(followingType: Int, userId: String) : Result<FollowersResponse> {
        return try {
            // The type goes as "follow_type", e.g. getFollowingList(2, "u1") asks for user u1 with
            // follow_type 2; the map is built inside try, though building it cannot throw.
            val map = mapOf("follow_type" to followingType)
            Result.Success(apiClient.getFollowing(userId, map))
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getMoreFollowingList(url: String) : Result<FollowersResponse> {
        return try {
            Result.Success(apiClient.getUrlUserList(url))
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getFollowersList(userId: String) : Result<FollowersResponse> {
        return try {
            Result.Success(apiClient.getUserFollowers(userId))
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    suspend fun getMoreFollowers(url: String) : Result<FollowersResponse> {
        return try {
            Result.Success(apiClient.getUrlFollowList(url))
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
    /**
     * The accessId argument here names the account being followed and is sent as followId; it is
     * not AppPrefs.accessId.
     */
    suspend fun followItem(accessId: String, followType: Int) : Result<FollowUnfollowResponse> {
        return try {
            Result.Success(apiClient.followUser(followId = accessId, followType))
        } catch (e: Throwable){
            Result.Error(e)
        }
    }
}
