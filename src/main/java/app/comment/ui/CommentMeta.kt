/*
 * Carries a post's image, caption, author name, comment count and author id between Android
 * components as a Parcelable, with hand-written writing and reading.
 */
package app.comment.ui

import android.os.Parcel
import android.os.Parcelable

data class CommentMeta(val image: String,
                               val caption: String,
                               val userName: String,
                               var numOfComments: Int,
                               val userID: String) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in a fixed order that createFromParcel must read back in exactly the
     * same order. Swapping two writeString calls would silently swap those two values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(caption)
        parcel.writeString(userName)
        parcel.writeInt(numOfComments)
        parcel.writeString(userID)

    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentMeta> {


            override fun createFromParcel(parcel: Parcel): CommentMeta {
                // The non-null assertions match the fields, since every String is non-null when
                // written. numOfComments is read fourth, which matches the position it was written
                // in.
                return CommentMeta(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CommentMeta?> {
                return arrayOfNulls(size)
            }


        }
    }
}
