/*
 * Models one post as deserialized by Gson and lets it be passed in a Parcel, extending
 * ParcelableFlag. writeToParcel and the Parcel constructor must agree field by field. The nested
 * categories, comment, counters and creator are written through their own writeToParcel and read
 * back through their CREATOR objects at the same position. Any change to the field order on one
 * side must be mirrored on the other.
 */
package app.di

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.follow2.ParcelableFlag
import app.comment.model.CommentResult
import app.feed.model.FeedCount
import app.feed.model.FeedCreator

/**
 * A post with its categories, creator, counters and media.
 */

data class PostsResult(
    @SerializedName("caption") private val caption: String,
    /**
     * the category cant be null
     */
    @SerializedName("category") private val category: List<PostsCategory>,
    @SerializedName("comment") private val comment: CommentResult?,

    @SerializedName("content_type") private val contentType: Int,
    @SerializedName("count") private var count: FeedCount,

    @SerializedName("creator") private val creator: FeedCreator,

    @SerializedName("height") private val height: Int,

    /**
     * The post ID
     */
    @SerializedName("id") private val id: String,


    @SerializedName("is_liked") private var isLiked: Boolean,


    @SerializedName("media") private val media: String?,

    @SerializedName("status") private val status: Int,
    @SerializedName("thumbnail") private val thumbnail: String?,
    @SerializedName("timestamp") private val timestamp: String,
    @SerializedName("width") private val width: Int,
) : ParcelableFlag(), Parcelable {


    companion object CREATOR : Parcelable.Creator<PostsResult> {
        override fun createFromParcel(parcel: Parcel): PostsResult {
            return PostsResult(parcel)
        }

        override fun newArray(size: Int): Array<PostsResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The category count comes first and sizes
     * the list, so a count of 2 reads two PostsCategory entries. A flag of 0 yields a null
     * comment, and isLiked is restored from 1 or 0. Caption, id and timestamp are asserted
     * non-null, while media and thumbnail may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { PostsCategory.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() != 0) CommentResult.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        FeedCount.CREATOR.createFromParcel(parcel),
        FeedCreator.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,


        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(caption)
            // The size goes before the entries so the reader knows how many categories follow.
            writeInt(category.size)
            for (postsCategory in category) {
                postsCategory.writeToParcel(this, 0)
            }
            // A leading flag marks whether a comment follows
            if (comment != null) {
                writeInt(1)
                comment.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeInt(contentType)
            count.writeToParcel(this, 0)
            creator.writeToParcel(this, 0)
            writeInt(height)
            writeString(id)
            // Booleans are stored as ints, 1 for true and 0 for false, matching the readInt() != 0
            // check on read.
            writeInt(if (isLiked) 1 else 0)
            writeString(media)
            writeInt(status)
            writeString(thumbnail)
            writeString(timestamp)

            writeInt(width)
        }
    }


}
