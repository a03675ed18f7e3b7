/*
 * Gson model of one user in a search result. Each property is bound to its JSON key by
 * @SerializedName, so renaming a property does not change the key. The text fields are nullable,
 * and isFollowed is the only mutable property.
 */
package app.search

import com.google.gson.annotations.SerializedName

data class SearchPayload(
    @SerializedName("id") val id: String?,
    @SerializedName("is_followed") var isFollowed: Boolean,
    @SerializedName("follower_count") val followerCount: Int,
    @SerializedName("following_user_count") val followingUserCount: Int,
    @SerializedName("dp") val dp: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("verified") val verified: Boolean,
    @SerializedName("name") val name: String?,
    @SerializedName("user_tag") val userTag: String?,
    @SerializedName("view_count") val viewCount: Int,
    @SerializedName("icon") val icon: String?,
    @SerializedName("content_count") val contentCount: Int
)
