/*
 * Carries one podcast or channel's details as decoded from JSON, including view, follower and
 * content counts, the follow and channel flags and its author; every field is var, so it can be
 * changed after decoding.
 */
package app.author.model

import com.google.gson.annotations.SerializedName

data class IndividualPodcastData(
    @SerializedName("id") var id: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("view_count") var viewCount: Int,
    @SerializedName("is_followed") var isFollowed: Boolean,
    @SerializedName("follower_count") var followerCount: Int,
    @SerializedName("is_channel") var isChannel: Boolean,
    @SerializedName("content_count") var contentCount: Int,
    @SerializedName("author") var author: Author?
)
