/*
 * Holds one post category (icon, id, name) that Gson fills from JSON and that can be passed in a
 * Parcel. writeToParcel writes the three strings in the same order that the Parcel constructor
 * reads them.
 */
package app.di

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Category a post belongs to.
 */

data class PostsCategory(
    @SerializedName("icon") private val icon: String,
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PostsCategory> {
        override fun createFromParcel(parcel: Parcel): PostsCategory {
            return PostsCategory(parcel)
        }

        override fun newArray(size: Int): Array<PostsCategory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each readString is asserted non-null, so a parcel missing any of the three strings throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(icon)
            writeString(id)
            writeString(name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


}
