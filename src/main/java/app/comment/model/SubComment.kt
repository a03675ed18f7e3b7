/*
 * Describes a comment's sub-comment summary as a flag, one preview comment and a count, parcelled
 * in that fixed order.
 */
package app.comment.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubComment(

	@field:SerializedName("is_sub_comment")
	val subComment: Boolean,

	@field:SerializedName("preview")
	val commentPreview: CommentResult,

	@field:SerializedName("sub_comment_count")
	val subCommentCount: Int
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(if(subComment) 1 else 0)
		// The preview is a full CommentResult, which may itself carry another SubComment, so
		// writing and reading recurse until a 0 marker ends the chain.
		commentPreview.writeToParcel(parcel,0)
		parcel.writeInt(subCommentCount)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SubComment> {
		/**
		 * Booleans travel as ints, and any nonzero value reads back as true.
		 */
		override fun createFromParcel(source: Parcel): SubComment {
			return SubComment(source.readInt() != 0,
				CommentResult.CREATOR.createFromParcel(source),
				source.readInt())
		}

		override fun newArray(size: Int): Array<SubComment?> {
			return arrayOfNulls(size)
		}
	}
}
