/*
 * One category entry from a page's results, with Gson mapping JSON keys such as "id" and
 * "is_followed" onto renamed properties. SelectedCategoryHandler copies categoryId and
 * categoryName, turning a null name into an empty string.
 */
package app.upload.category.model

import com.google.gson.annotations.SerializedName

data class CategoryResult(
    @SerializedName("description")
    val description: String?,
    @SerializedName("follower_count")
    val followerCount: Int,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("id")
    val categoryId: String,
    @SerializedName("is_channel")
    val channel: Boolean,
    @SerializedName("is_followed")
    val followed: Boolean,
    @SerializedName("name")
    val categoryName: String?,
    @SerializedName("view_count")
    val viewCount: Int,
    @SerializedName("content_count")
    val contentCount: Int,
)
