/*
 * Feed item read from JSON by Gson through the SerializedName keys and passed between Android
 * components as a Parcelable generated by Parcelize. count and isLiked are var, so a holder can
 * update them in place; the private properties contentType, status and userTag are reachable only
 * through equality, the parcel and toString.
 */
package app.feed.model

import android.os.Parcelable
import app.follow2.ParcelableFlag
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedResult(
    @SerializedName("name") val name: String,
    @SerializedName("category") val category: FeedCategory?,
    @SerializedName("content_type") private val contentType: Int,
    @SerializedName("count") var count: FeedCount,
    @SerializedName("creator") val creator: FeedCreator,
    @SerializedName("id") val id: String,
    @SerializedName("image") val image: String?,
    @SerializedName("is_liked") var isLiked: Boolean,
    @SerializedName("media") val media: String,
    @SerializedName("status") private val status: Int,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("timestamp_str") val timestampStr: String,
    @SerializedName("duration") val duration: Float,
    @SerializedName("user_tag") private val userTag: FeedUserTag?,
    @SerializedName("title") val title: String
): ParcelableFlag(), Parcelable {
    /**
     * Lists all fifteen properties in constructor order, printing userTag under the label tag.
     */
    override fun toString(): String {
        return "FeedResult(name=$name, category=$category, contentType=$contentType, count=$count, creator=$creator, id=$id, image=$image, isLiked=$isLiked, media=$media, status=$status, timestamp=$timestamp, timestampStr=$timestampStr, duration=$duration, tag=$userTag, title=$title)"
    }
}
