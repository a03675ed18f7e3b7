/*
 * Describes the creator of a feed item, filled from JSON through Gson names and passed between
 * Android components as a Parcelable. isFollowed is a var, so the follow state can change on the
 * object already held. Writing and reading follow one fixed order that mixes strings and ints, so
 * both sides must change together.
 */
package app.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeedCreator(
    @SerializedName("dp") val dp: String,
    @SerializedName("follower_count") val followerCount: Int,
    @SerializedName("following_user_count") val followingUserCount: Int,
    @SerializedName("id") val id: String,
    @SerializedName("is_followed") var isFollowed: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("username") val username: String,
    @SerializedName("verified") val verified: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(dp)
        writeInt(followerCount)
        writeInt(followingUserCount)
        writeString(id)
        // Booleans go into the parcel as 1 or 0 and come back true for any nonzero value.
        writeInt(if (isFollowed) 1 else 0)
        writeString(name)
        writeString(username)
        writeInt(if (verified) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = FeedCreatorCreator()
    }

    class FeedCreatorCreator : Parcelable.Creator<FeedCreator> {
        override fun createFromParcel(source: Parcel) = with(source) {
            FeedCreator(
                dp = readString()!!,
                followerCount = readInt(),
                followingUserCount = readInt(),
                id = readString()!!,
                isFollowed = readInt() != 0,
                name = readString()!!,
                username = readString()!!,
                verified = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FeedCreator?> = arrayOfNulls(size)
    }
}
