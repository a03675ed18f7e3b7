package app.post

import com.google.gson.annotations.SerializedName

/**
 * The user of one reaction in a post's likes list; id and the counts may be absent.
 */
data class User(
    @SerializedName("id") val id: String?,
    @SerializedName("bio") val bio: String?,
    @SerializedName("dp") val dp: String,
    @SerializedName("name") val name: String,
    @SerializedName("username") val username: String,
    @SerializedName("verified") val verified: Boolean,
    @SerializedName("is_followed") val followed: Boolean,
    @SerializedName("follower_count") val followerCount: Int?,
    @SerializedName("content_count") val contentCount: Int?
)
