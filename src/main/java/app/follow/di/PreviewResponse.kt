/*
 * Gson model for a media preview that can also be sent in a Parcel. writeToParcel and
 * PreviewResponseCreator.createFromParcel must handle the same eight values in the same order,
 * with isPlaying written as a presence flag and then its value. CREATOR exposes the creator under
 * the name that Android's Parcelable lookup expects. Equality and hashing cover every constructor
 * field, including the mutable isPlaying.
 */
package app.follow.di

import android.os.Parcel
import android.os.Parcelable
import app.follow2.ParcelableFlag
import com.google.gson.annotations.SerializedName

/**
 * isPlaying has no SerializedName and is a var, so it can change after parsing, and changing it
 * changes equals and hashCode.
 */
class PreviewResponse constructor(
        @SerializedName("caption")
        private val caption: String,
        @SerializedName("content_type")
        private val contentType: Int,
        @SerializedName("id")
        private val id: String,
        @SerializedName("media")
        val media: String,
        @SerializedName("status")
        private val status: Int,
        @SerializedName("thumbnail")
        private val thumbnail: String?,
        @SerializedName("image")
        val image: String?,
        var isPlaying: Boolean?) : ParcelableFlag(
), Parcelable
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviewResponse) return false

        if (caption != other.caption) return false
        if (contentType != other.contentType) return false
        if (id != other.id) return false
        if (media != other.media) return false
        if (status != other.status) return false
        if (thumbnail != other.thumbnail) return false
        if (image != other.image) return false
        if (isPlaying != other.isPlaying) return false

        return true
    }

    override fun hashCode(): Int {
        var result = caption.hashCode()
        result = 31 * result + contentType
        result = 31 * result + id.hashCode()
        result = 31 * result + media.hashCode()
        result = 31 * result + status
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (isPlaying?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PreviewResponse(caption=$caption, contentType=$contentType, id=$id, media=$media, status=$status, thumbnail=$thumbnail, image=$image, isPlaying=$isPlaying)"
    }


    class PreviewResponseCreator: Parcelable.Creator<PreviewResponse> {
        /**
         * Reads in write order: caption, contentType, id, media, status, thumbnail, image, then
         * the isPlaying flag. caption, id and media are non-null constructor parameters, which is
         * why they use !!.
         */
        override fun createFromParcel(parcel: Parcel): PreviewResponse {
            return PreviewResponse(
                    parcel.readString()!!
                    ,
                    parcel.readInt()
                    ,
                    parcel.readString()!!
                    ,
                    parcel.readString()!!
                    ,
                    parcel.readInt()
                    ,
                    parcel.readString()
                    ,
                    parcel.readString()
                    ,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            )
        }

        override fun newArray(size: Int): Array<PreviewResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(caption)
        dest.writeInt(contentType)
        dest.writeString(id)
        dest.writeString(media)
        dest.writeInt(status)
        dest.writeString(thumbnail)
        dest.writeString(image)
        // presence flag first, then the value only when present
        val playing = isPlaying
        // For example, true writes 1 then 1, false writes 1 then 0, and null writes only 0, which
        // the reader turns back into null without reading a second int.
        if (playing != null) {
            dest.writeInt(1)
            dest.writeInt(if (playing) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PreviewResponseCreator()
    }
}
