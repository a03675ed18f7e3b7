/*
 * Holds one category: its id, its name and its list of preview images. Gson fills it from JSON,
 * and it can be passed in a Parcel. The parcel carries the id, the name, the preview count, and
 * then each preview written by its own writeToParcel. The creator reads these in the same order
 * and uses the count to know how many previews to rebuild.
 */
package app.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryImageResult(@SerializedName("id") val id: String,
                               @SerializedName("name") val name: String,
                               @SerializedName("preview") val preview: List<CategoryImagePreview>
): Parcelable  {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The count must come before the previews. For example, with two previews the parcel holds
        // the id, the name, the number 2, and then two id-media-category groups.
        parcel.writeInt(preview.size)
        preview.forEach {
          it.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryImageResult> = CategoryImageResultCreator()
    }

    class CategoryImageResultCreator : Parcelable.Creator<CategoryImageResult> {
        override fun createFromParcel(parcel: Parcel): CategoryImageResult {
            return CategoryImageResult(
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<CategoryImagePreview>().apply {
                   val size = parcel.readInt()
                    // A count of 0 reads nothing further and yields an empty preview list.
                    repeat(size) {
                        add(CategoryImagePreview.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CategoryImageResult?> {
            return arrayOfNulls(size)
        }

    }
}
