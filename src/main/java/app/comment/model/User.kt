/*
 * Models a comment author built by Gson and parcels it field by field. CommentResult embeds it
 * inline, so the write and read sequences here must stay aligned.
 */
package app.comment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(

	@field:SerializedName("dp")
	val dp: String,

	@field:SerializedName("id")
	val id: String,

	@field:SerializedName("name")
	val name: String,

	@field:SerializedName("username")
	val username: String,

	@field:SerializedName("userID")
	val userID: String?,

	@field:SerializedName("bio")
	val bio: String?,

	@field:SerializedName("isFollowed")
	val isFollowed: Boolean,

	@field:SerializedName("follower_count")
	var followerCount: Int?,

	@field:SerializedName("verified")
	val verified: Boolean
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(dp)
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(username)
		// userID and bio may be null, and Parcel's writeString accepts null, which readString
		// returns as null.
		parcel.writeString(userID)
		parcel.writeString(bio)
		parcel.writeInt(if(isFollowed) 1 else 0)
		// The nullable follower count is written as a presence flag, then the value only when
		// present: 42 becomes 1, 42, and null becomes a single 0.
		if (followerCount != null) {
			parcel.writeInt(1)
			followerCount?.let {
				parcel.writeInt(it)
			}
		} else
			parcel.writeInt(0)
		parcel.writeInt(if(verified) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<User> {
		override fun createFromParcel(source: Parcel): User {
			// Reads mirror the writes one for one, and the first four strings are asserted
			// non-null.
			return User(source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString(),
				source.readString(),
				source.readInt() != 0,
				if (source.readInt() != 0) source.readInt() else null,
				source.readInt() != 0)
		}

		override fun newArray(size: Int): Array<User?> {
			return arrayOfNulls(size)
		}
	}
}
