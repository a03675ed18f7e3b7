/*
 * Holds one comment parsed by Gson and flattens it into a Parcel so it can be passed between
 * Android components. The user and the optional sub-comment are written inline through their own
 * writeToParcel, so reading must consume the fields in exactly the same order.
 */
package app.comment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CommentResult(

	@field:SerializedName("comment_text")
	var commentText: String,

	@field:SerializedName("id")
	val id: String,

	@field:SerializedName("timestamp")
	val timestamp: String,

	@field:SerializedName("user")
	val user: User,

	@field:SerializedName("comment_type")
	val commentType: Int,

	@field:SerializedName("sub_comment")
	val subComment: SubComment?
): Parcelable{
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(commentText)
		parcel.writeString(id)
		parcel.writeString(timestamp)
		user.writeToParcel(parcel,0)
		parcel.writeInt(commentType)
		// A 1 or 0 marker comes before the optional sub-comment so the reader knows whether a
		// nested record follows.
		if (subComment != null) {
			parcel.writeInt(1)
			subComment.writeToParcel(parcel,0);
		}
		else
			parcel.writeInt(0);

	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CommentResult> {
		override fun createFromParcel(source: Parcel): CommentResult {
			// The !! reads throw if a string slot was written as null.
			return CommentResult(source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				User.CREATOR.createFromParcel(source),
				source.readInt(),
				if (source.readInt() != 0) SubComment.CREATOR.createFromParcel(source) else null)
		}

		override fun newArray(size: Int): Array<CommentResult?> {
			return arrayOfNulls(size)
		}
	}
}
