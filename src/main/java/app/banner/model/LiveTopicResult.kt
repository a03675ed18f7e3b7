/*
 * Gives a live topic's id, name, icon and content count as nested inside a banner.
 */
package app.banner.model

import com.google.gson.annotations.SerializedName

data class LiveTopicResult(
    @SerializedName("content_count") var contentCount: Int,
    @SerializedName("icon") var icon: String?,
    @SerializedName("id") var id: String?,
    @SerializedName("name") var name: String?
)
