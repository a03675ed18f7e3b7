/*
 * Holds one discover category parsed by Gson and hand-writes its Parcelable form so it can be
 * written to a Parcel and rebuilt from one. writeToParcel and CREATOR.createFromParcel must agree
 * field by field: four strings, two ints, then a count followed by each preview item's own parcel
 * form. Reordering or adding a field on one side only shifts every later read and corrupts the
 * object.
 */
package app.discover.category.model

import android.os.Parcel
import android.os.Parcelable
import app.feed.model.FeedResult
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class NewDiscoverCategoriesResult(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("view_count")
    val viewCount: Int,
    @SerializedName("content_count")
    val contentCount: Int,
    @SerializedName("preview")
    val preview: List<FeedResult>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(description)
        parcel.writeInt(viewCount)
        parcel.writeInt(contentCount)
        // The count prefix tells the reader how many FeedResult records follow, and an empty
        // preview writes 0 and reads back as an empty list.
        parcel.writeInt(preview.size)
        preview.forEach {
            // Each FeedResult writes its own layout, which must match what
            // parcelableCreator<FeedResult>() reads back below.
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewDiscoverCategoriesResult> {
        override fun createFromParcel(parcel: Parcel): NewDiscoverCategoriesResult {
            // The constructor needs non-null strings, so a null read here throws
            // NullPointerException.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val icon = parcel.readString()!!
            val description = parcel.readString()!!
            val viewCount = parcel.readInt()
            val contentCount = parcel.readInt()
            // For example, a previewSize of 3 pre-sizes the list and reads three FeedResult
            // records in sequence.
            val previewSize = parcel.readInt()
            val preview = ArrayList<FeedResult>(previewSize)
            for (i in 0 until previewSize) {
                preview.add(parcelableCreator<FeedResult>().createFromParcel(parcel))
            }
            return NewDiscoverCategoriesResult(
                id,
                name,
                icon,
                description,
                viewCount,
                contentCount,
                preview
            )
        }

        override fun newArray(size: Int): Array<NewDiscoverCategoriesResult?> {
            return arrayOfNulls(size)
        }
    }
}
