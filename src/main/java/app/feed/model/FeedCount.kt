/*
 * Carries a feed item's engagement counts from JSON. Like and share counts are var, so the clap
 * and share listeners can change them in place on the shared object; the other counts are fixed.
 * It is Parcelable by hand and writes its five ints in the order the creator reads them.
 */
package app.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeedCount(
    @SerializedName("comment_count") val commentCount: Int,
    @SerializedName("like_count") var likeCount: Int,
    @SerializedName("share_count") var shareCount: Int,
    @SerializedName("view_count") val viewCount: Int,
    @SerializedName("repost_count") val repostCount: Int
) : Parcelable {
    /**
     * Equality compares the comment, like, share and view counts; repostCount is not compared.
     */
    override fun equals(other: Any?): Boolean {
        val otherCount = other as FeedCount
        return otherCount.commentCount == commentCount
                && otherCount.likeCount == likeCount
                && otherCount.shareCount == shareCount
                && otherCount.viewCount == viewCount
    }

    override fun hashCode(): Int = super.hashCode()

    override fun describeContents() = 0

    /**
     * The order here must match createFromParcel exactly, because the parcel stores no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(commentCount)
        writeInt(likeCount)
        writeInt(shareCount)
        writeInt(viewCount)
        writeInt(repostCount)
    }

    companion object {
        @JvmField
        val CREATOR = FeedCountCreator()
    }

    class FeedCountCreator : Parcelable.Creator<FeedCount> {
        override fun createFromParcel(source: Parcel) = with(source) {
            FeedCount(
                commentCount = readInt(),
                likeCount = readInt(),
                shareCount = readInt(),
                viewCount = readInt(),
                repostCount = readInt()
            )
        }

        override fun newArray(size: Int): Array<FeedCount?> = arrayOfNulls(size)
    }
}
