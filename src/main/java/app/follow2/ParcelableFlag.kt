/*
 * Marker Parcelable with no fields, where writing it stores a single 1 and reading turns a nonzero
 * int into a new instance and 0 into null.
 */
package app.follow2

import android.os.Parcel
import android.os.Parcelable

open class ParcelableFlag : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableFlag> = object : Parcelable.Creator<ParcelableFlag> {
            override fun createFromParcel(parcel: Parcel): ParcelableFlag? =
                if (parcel.readInt() != 0) ParcelableFlag() else null

            override fun newArray(size: Int): Array<ParcelableFlag?> = arrayOfNulls(size)
        }
    }
}
