/*
 * Holds one coin task that Gson reads from the JSON keys in the annotations, and makes it
 * Parcelable so it can pass between Android components, with read and write mirroring each other
 * field by field.
 */
package coin.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoinTaskResult(
    @SerializedName("description")
    val description: String,
    @SerializedName("is_completed")
    val isCompleted: Boolean,
    @SerializedName("value")
    val value: String,
    @SerializedName("video")
    val video: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the Boolean travels as an int,
     * so 1 reads back as true, and only video may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(if (isCompleted) 1 else 0)
        parcel.writeString(value)
        parcel.writeString(video)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinTaskResult> {
        override fun createFromParcel(parcel: Parcel): CoinTaskResult {
            return CoinTaskResult(parcel)
        }

        override fun newArray(size: Int): Array<CoinTaskResult?> {
            return arrayOfNulls(size)
        }
    }
}
