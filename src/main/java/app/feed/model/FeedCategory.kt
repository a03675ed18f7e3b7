/*
 * Holds one feed category read from JSON by Gson and makes it Parcelable by hand. writeToParcel
 * and the creator must keep the same field order: four strings, the view count, then the two flags
 * as ints.
 */
package app.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeedCategory(
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("view_count") val viewCount: Int,
    @SerializedName("is_followed") val isFollowed: Boolean,
    @SerializedName("is_channel") val isChannel: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(icon)
        writeString(id)
        writeString(name)
        writeInt(viewCount)
        // Booleans are stored as 1 or 0, and reading treats any nonzero int as true.
        writeInt(if (isFollowed) 1 else 0)
        writeInt(if (isChannel) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = FeedCategoryCreator()
    }

    class FeedCategoryCreator : Parcelable.Creator<FeedCategory> {
        override fun createFromParcel(source: Parcel) = with(source) {
            // Each !! throws if the parcel holds a null string in that slot.
            FeedCategory(
                description = readString()!!,
                icon = readString()!!,
                id = readString()!!,
                name = readString()!!,
                viewCount = readInt(),
                isFollowed = readInt() != 0,
                isChannel = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FeedCategory?> = arrayOfNulls(size)
    }
}
