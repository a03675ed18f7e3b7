/*
 * Declares the Retrofit description of the app's HTTP API, which a Retrofit instance turns into a
 * working client at runtime. Most calls are suspend functions that return the converted body
 * directly and throw on a non-2xx status. Two calls return a Call that sends nothing until
 * executed or enqueued, and one returns an RxJava Single. Fixed endpoints use relative paths
 * filled in through @Path, @Query, @QueryMap and @Body, while the @Url methods take the whole
 * address from the caller. No state is kept here, and each method maps one request to one
 * response.
 */
package app.api

import app.di.UserConfigResponse
import app.splash.ConfigResponse
import app.unsplash.CategoryImageResponse
import app.unsplash.UnsplashResponse
import app.search.SearchResponse
import app.follow2.FollowersResponse
import app.follow2.CoverResponse
import app.follow2.GenericResponse
import app.like.GetReactionProfileResponse
import app.like.ReactionResponse
import app.likes.model.PostReactionResponse
import coin.model.WalletMetaResponse
import coin.model.CoinTasksResponse
import coin.model.InviteWalletResponse
import app.comment.model.CommentResponse
import app.comment.model2.AddCommentResponse
import app.feed.model.FeedResponse
import app.discover.category.model.NewDiscoverCategoriesResponse
import app.discover.DiscoverResponse
import app.notification.model.NotificationResponse
import app.login.AuthResponse
import app.invite.contacts.InviteBody
import app.banner.model.BannerResponse
import app.author.model.IndividualPodcastResponse
import app.post.SingleContentResponse
import k.a.a.stickers.model.StickersResponse
import k.a.a.stickers.model.StickerCategoryResponse
import app.upload.category.model.AllCategoriesResponse
import app.upload.model.UploadMetaResponse
import app.upload.attach.UploadResponse
import app.follow.di.FollowUnfollowResponse
import k.a.a.profile.ProfileResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * Kotlin would otherwise compile parameter types such as Map<String, Any> with wildcards
 * (Map<String, ? extends Object>), and Retrofit rejects parameter types containing wildcards, so
 * this keeps the generated signatures plain.
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * The relative path has no leading slash, so it is appended to the base URL's path, which must
     * end with a slash for Retrofit to accept it.
     */
    @GET("api/v1/config/")
    suspend fun getConfig(): ConfigResponse

    @GET("api/v1/category/")
    suspend fun getCategories(): AllCategoriesResponse

    /**
     * The path value is URL-encoded, so getCategory("a b") requests api/v1/category/a%20b/.
     */
    @GET("api/v1/category/{category_id}/")
    suspend fun getCategory(
        @Path("category_id") category: String
    ): IndividualPodcastResponse

    @GET("api/v1/category/{category_id}/content/")
    suspend fun getCategoryContent(
        @Path("category_id") category: String,
    ): FeedResponse

    @GET("api/v1/content/{content_id}/")
    suspend fun getContent(
        @Path("content_id") contentId: String,
    ): SingleContentResponse

    /**
     * No return type: the response body is not read, and the call either completes or throws on an
     * error status.
     */
    @DELETE("api/v1/content/{content_id}/")
    suspend fun deleteContent(@Path("content_id") contentId: String)

    @GET("api/v1/content/explore/")
    suspend fun getExploreContent(): FeedResponse

    @GET("api/v1/feed/followed/")
    suspend fun getFollowedFeed(): FeedResponse

    @GET("api/v1/user/{user_id}/content/")
    suspend fun getUserContent(@Path("user_id") userId: String): FeedResponse

    /**
     * This is the only method returning Single, so the Retrofit instance needs a call adapter
     * factory for that type.
     */
    @GET("api/v1/user/{user_id}/")
    fun getUserRx(@Path("user_id") userId: String): Single<ProfileResponse>

    /**
     * The body is left as an untyped map, so callers look values up by key and cast them
     * themselves.
     */
    @GET("api/v1/auth/otp/")
    suspend fun getOtp(): HashMap<String, Any>

    @POST("api/v1/user/verify/")
    suspend fun verifyUser(@Body map: HashMap<String, String>): GenericResponse

    @POST("api/v1/auth/otp/")
    suspend fun sendOtp(@Body map: Map<String, String>): HashMap<String, String>

    @GET("api/v1/auth/logout/")
    suspend fun logout()

    @POST("api/v1/auth/login/")
    suspend fun login(@Body map: Map<String, String>): AuthResponse

    @PUT("api/v1/auth/login/")
    suspend fun updateLoginInfo(@Body map: Map<String, Any>): GenericResponse

    @GET("api/v1/notifications/")
    suspend fun getNotifications(): NotificationResponse

    /**
     * Each map entry becomes one query parameter whose value is written with toString(); an empty
     * map adds no parameters.
     */
    @GET("api/v1/banners/")
    suspend fun getBanners(@QueryMap options: Map<String, Any>): BannerResponse

    @Streaming
    @POST("api/v1/user/contacts/")
    suspend fun uploadContacts(@Body body: InviteBody)

    @GET("api/v1/category/explore/")
    suspend fun getExploreCategories(): NewDiscoverCategoriesResponse


    /**
     * Map values are Ints, so only numeric query parameters can be passed here, each sent as
     * name=value.
     */
    @GET("api/v1/user/{user_id}/following/")
    suspend fun getFollowing(
        @Path("user_id") userId: String, @QueryMap options: Map<String, Int>
    ): FollowersResponse

    @GET("api/v1/user/{user_id}/follower/")
    suspend fun getUserFollowers(@Path("user_id") userId: String): FollowersResponse

    @GET("api/v1/user/{user_id}/reactions/")
    suspend fun getUserReactions(@Path("user_id") userId: String): GetReactionProfileResponse

    /**
     * The type goes in the query string, not the body: reactToContent("abc", 1) posts to
     * api/v1/content/abc/react/?type=1 with an empty body.
     */
    @POST("api/v1/content/{content_id}/react/")
    suspend fun reactToContent(@Path("content_id") contentId: String, @Query("type") type: Int): ReactionResponse

    /**
     * As with reactToContent, the type is sent only as a query parameter; for example,
     * followUser("u7", 0) posts to api/v1/follow/u7/?type=0.
     */
    @POST("api/v1/follow/{follow_id}/")
    suspend fun followUser(@Path("follow_id") followId: String, @Query("type") type: Int): FollowUnfollowResponse

    @GET("api/v1/search/")
    suspend fun search(
        @QueryMap options: Map<String, Any>
    ): SearchResponse

    @GET("api/v1/user/discover/")
    suspend fun getDiscoverUsers(
        @Query("source") source: String
    ): SearchResponse

    @GET("api/v1/user/verify/")
    suspend fun getUserVerification(): GenericResponse

    @GET("api/v1/content/{content_id}/reactions/")
    suspend fun getContentReactions(@Path(value = "content_id") id: String): PostReactionResponse

    @GET("api/v1/live/topic/")
    suspend fun getLiveTopics(): DiscoverResponse

    /**
     * topic_id fills the path while content_id is appended as a query parameter, so ("t1", "c9")
     * gives api/v1/live/topic/t1/content/?content_id=c9.
     */
    @GET("api/v1/live/topic/{topic_id}/content/")
    suspend fun getLiveTopicContent(
        @Path("topic_id") topicId: String,
        @Query("content_id") contentId: String
    ): FeedResponse

    /**
     * Sends the same request as getLiveTopicContent and converts to the same type.
     */
    @GET("api/v1/live/topic/{topic_id}/content/")
    suspend fun fetchLiveTopicContent(
        @Path("topic_id") topicId: String,
        @Query("content_id") contentId: String
    ): FeedResponse

    @GET("api/v1/user/profile/banner/")
    suspend fun getProfileBanner(): CoverResponse

    @Multipart
    @Streaming
    @PUT
    fun putUrlMultipart(
        @Url url: String,
        @Part image: MultipartBody.Part,
        @Part video: MultipartBody.Part
    ): Call<UploadResponse>

    @POST("api/v1/user/{user_id}/wallet/")
    suspend fun updateWallet(
        @Path("user_id") userId: String,
        @Body redeemBody: HashMap<String, String>,
    ): HashMap<String, Any>

    @PUT("api/v1/user/profile/banner/")
    suspend fun updateProfileBanner(@Body map: Map<String, Int>): HashMap<String, Any>

    @PUT("api/v1/user/{user_id}/username/")
    suspend fun updateUsername(
        @Path("user_id") userId: String,
        @Body map: Map<String, String>
    ): HashMap<String, String>

    @Multipart
    @Streaming
    @PUT("api/v1/user/{user_id}/bio/")
    suspend fun updateBio(
        @Path("user_id") userId: String,
        @Part bio: MultipartBody.Part
    ): ResponseBody

    /**
     * Follows the same raw-body contract as updateBio, so the returned ResponseBody must be
     * closed.
     */
    @Multipart
    @Streaming
    @PUT("api/v1/user/{user_id}/dp/")
    suspend fun updateDisplayPicture(
        @Path("user_id") userId: String,
        @Part image: MultipartBody.Part
    ): ResponseBody

    @POST("api/v1/user/{user_id}/")
    suspend fun updateUser(
        @Path("user_id") userId: String,
        @Body body: Map<String, Any>
    ): HashMap<String, Any>

    @GET("api/v1/cover-image/category/")
    suspend fun getCoverImageCategories(): UnsplashResponse

    @GET("api/v1/cover-image/category/{category_id}/media/")
    suspend fun getCoverImageMedia(
        @Path("category_id") categoryId: String
    ): CategoryImageResponse

    @GET("api/v1/analytics/user/")
    suspend fun getUserAnalytics(): UserConfigResponse

    @GET("api/v1/invite/wallet/")
    suspend fun getInviteWallet(): InviteWalletResponse

    @GET("api/v1/coin/tasks/")
    suspend fun getCoinTasks(
        @Query("type") type: Int
    ): CoinTasksResponse

    @GET("api/v1/user/{user_id}/referred/")
    suspend fun getReferredUsers(@Path("user_id") userId: String): FollowersResponse

    @Multipart
    @Streaming
    @POST("api/v1/live/topic/{topic_id}/content/")
    suspend fun uploadLiveTopicContent(
        @Path("topic_id") topicId: String,
        @Part file: MultipartBody.Part,
        @Part image: MultipartBody.Part
    ): ResponseBody

    @GET("api/v1/comment/{id}/")
    suspend fun getCommentDetail(@Path(value = "id") id: String): CommentResponse

    /**
     * The body is not read, so success means a 2xx status and anything else surfaces as an
     * exception.
     */
    @GET("api/v1/report/{report_id}/")
    suspend fun getReportStatus(@Path(value = "report_id") reportId: String, @Query("type") type: Int)

    @GET("api/v1/user/{user_id}/wallet/")
    suspend fun getWallet(@Path("user_id") userId: String): WalletMetaResponse

    @POST("api/v1/comment/{id}/")
    suspend fun updateComment(@Path(value = "id") id: String, @Body map: Map<String, String>): AddCommentResponse

    @GET("api/v1/comment/{comment_id}/")
    suspend fun getCommentById(@Path(value = "comment_id") commentId: String): CommentResponse

    @GET("api/v1/media/assets/category/")
    suspend fun getMediaCategories(): StickerCategoryResponse

    @GET("api/v1/media/assets/category/{category_id}/sticker/")
    suspend fun getStickers(
        @Path("category_id") category: String
    ): StickersResponse

    @GET("api/v1/coin/rules/")
    suspend fun getCoinRules(): HashMap<String, String>

    /**
     * Like putUrlMultipart, this returns an unsent Call, which the caller runs with either
     * blocking execute() or callback-based enqueue().
     */
    @POST("api/v1/content/")
    fun createContent(
        @Body body: Map<String, Any>
    ): Call<UploadMetaResponse>

    @GET
    suspend fun getUrlComments(@Url url: String): CommentResponse

    @GET
    suspend fun getUrlContentPage(@Url url: String): FeedResponse

    @GET
    suspend fun getUrlFeedPage(@Url url: String): FeedResponse

    @GET
    suspend fun getUrlFollowList(@Url url: String): FollowersResponse

    @GET
    suspend fun getUrlMediaPage(@Url url: String): FeedResponse

    @GET
    suspend fun getUrlUsers(@Url url: String): FollowersResponse

    @GET
    suspend fun getUrlSearch(@Url url: String): SearchResponse

    @GET
    suspend fun getUrlBanner(@Url url: String): CoverResponse

    @GET
    suspend fun getUrlUserList(@Url url: String): FollowersResponse

    @GET
    suspend fun getUrlUserReactions(@Url url: String): GetReactionProfileResponse

    @GET
    suspend fun getUrlSearchPage(@Url url: String): SearchResponse

    @GET
    suspend fun getUrlCategories(@Url url: String): AllCategoriesResponse

    @GET
    suspend fun getUrlActivity(@Url url: String): NotificationResponse

    @GET
    suspend fun getUrlCoinTasks(@Url url: String): CoinTasksResponse

    @GET
    suspend fun getUrlExplore(@Url url: String): NewDiscoverCategoriesResponse

    @GET
    suspend fun getUrlReactions(@Url url: String): PostReactionResponse

    @GET
    suspend fun getUrlContent(@Url url: String): FeedResponse

    @GET
    suspend fun getUrlLiveTopic(@Url url: String): DiscoverResponse

    @GET
    suspend fun getUrlCoverMedia(@Url url: String): CategoryImageResponse
}
