/*
 * Holds one preview image with an id, a media string and a category name. Gson can fill it from
 * JSON keys of the same names, and it can travel in a Parcel. Fields are written in the order id,
 * media, category, and the creator reads them back in that same order, so the writer and the
 * creator must change together.
 */
package app.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryImagePreview(@SerializedName("id") val id: Int,
                           @SerializedName("media") val media: String,
                           @SerializedName("category") val category: String): Parcelable  {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(media)
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags are reported.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryImagePreview> = CategoryImagePreviewCreator()
    }

    class CategoryImagePreviewCreator : Parcelable.Creator<CategoryImagePreview> {
        override fun createFromParcel(parcel: Parcel): CategoryImagePreview {
            return CategoryImagePreview(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CategoryImagePreview?> {
            return arrayOfNulls(size)
        }

    }
}
