/*
 * Describes one banner: its media, link, redirect kind and target id, its position and an optional
 * nested live topic.
 */
package app.banner.model

import com.google.gson.annotations.SerializedName

data class BannerResult(
    @SerializedName("redirect") var redirect: Int,
    @SerializedName("media") var media: String?,
    @SerializedName("link") var link: String?,
    @SerializedName("redirect_id") var redirectId: String?,
    @SerializedName("position") var position: Int,
    @SerializedName("live_topic") var liveTopic: LiveTopicResult?
)
