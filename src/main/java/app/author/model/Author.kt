/*
 * Holds a creator's identity and content count, read from JSON under the Gson field names and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must stay in step, handling the same five fields in the same order and with the same types.
 */
package app.author.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("dp") val dp: String,
    @SerializedName("username") val username: String,
    @SerializedName("content_count") val contentCount: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(dp)
        parcel.writeString(username)
        parcel.writeInt(contentCount)
    }

    companion object CREATOR : Parcelable.Creator<Author?> {
        override fun createFromParcel(parcel: Parcel): Author {
            // Fields are read back strictly in the order writeToParcel wrote them, so reordering
            // either side swaps values between fields.
            return Author(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Author?> {
            // arrayOfNulls leaves every slot null, which is why the Creator is typed on Author?
            // rather than Author.
            return arrayOfNulls(size)
        }
    }
}
