/*
 * Gson-mapped gender option holding a code and a name, parcelled as those two strings in that
 * order.
 */
package app.follow2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Gender(
    @SerializedName("code") var code : String,
    @SerializedName("name") val name : String
) : Parcelable {
    /**
     * Reads code then name, matching writeToParcel, and the !! throws if either string comes back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gender> {
        override fun createFromParcel(parcel: Parcel): Gender {
            return Gender(parcel)
        }

        override fun newArray(size: Int): Array<Gender?> {
            return arrayOfNulls(size)
        }
    }

}
