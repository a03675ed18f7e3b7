/*
 * Gson-mapped follower list entry, a ListItem made of a payload describing one user plus an
 * integer follow type. The nested payload is Parcelable, and its parcel constructor and
 * writeToParcel must handle fields in exactly the same order, so any added, removed or reordered
 * field means changing both together. Nullable strings go straight through readString and
 * writeString. The nullable content count and preview list are each preceded by a 1 or 0 presence
 * flag.
 */
package app.follow2

import android.os.Parcel
import android.os.Parcelable
import app.di.ListItem
import app.di.PostsResult
import com.google.gson.annotations.SerializedName

data class FollowerItemResult (
    @SerializedName("payload") val followItemResultPayLoad: FollowItemResultPayLoad,
    @SerializedName("follow_type") val followType: Int
) : ListItem() {
    data class FollowItemResultPayLoad(
        @SerializedName("bio") val bio: String?,
        @SerializedName("dp") val dp: String,
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("username") val username: String,
        @SerializedName("is_followed") var isFollowed: Boolean,
        @SerializedName("follower_count") val followerCount: Int,
        @SerializedName("verified") val verified: Boolean,
        @SerializedName("admin") val isAdmin: Boolean,
        @SerializedName("no_of_following") val noOfFollowing: Int,
        @SerializedName("no_of_uploads") val noOfUploads: Int,
        @SerializedName("received_likes") val receivedLikes: Int,
        @SerializedName("view_count") val viewCount: Int,
        @SerializedName("icon") val icon: String?,
        @SerializedName("content_count") val contentCount: Int?,
        @SerializedName("preview") val preview: List<PostsResult>?
    ) : Parcelable {
        /**
         * Reads fields in the sequence writeToParcel writes them, and the !! on dp, id, name and
         * username throws if any of those strings comes back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // A flag of 0 means contentCount was null and nothing follows it; for example, 1
                // then 42 reads back 42.
                parcel.readInt()
            } else null,
            if (parcel.readInt() != 0) ArrayList<PostsResult>().apply {
                repeat(parcel.readInt()) {
                    add(PostsResult.createFromParcel(parcel))
                }
            } else null
        ) {

        }


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bio)
            parcel.writeString(dp)
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(username)
            parcel.writeInt(if (isFollowed) 1 else 0)
            parcel.writeInt(followerCount)
            parcel.writeInt(if (verified) 1 else 0)
            parcel.writeInt(if (isAdmin) 1 else 0)
            parcel.writeInt(noOfFollowing)
            parcel.writeInt(noOfUploads)
            parcel.writeInt(receivedLikes)
            parcel.writeInt(viewCount)
            parcel.writeString(icon)

            // Writes 1 then the value when present, or a lone 0 when null, matching the flag the
            // parcel constructor reads.
            contentCount?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: run {
                parcel.writeInt(0)
            }
            // Writes 1, the size and each entry in order, or a lone 0 for null, so an empty list
            // writes 1 then 0 and reads back empty rather than null.
            preview?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { postsResult ->
                    postsResult.writeToParcel(parcel, 0)
                }
            } ?: run {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each read through this creator goes to the Parcel constructor, and newArray returns an
         * array of nulls of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<FollowItemResultPayLoad> {
            override fun createFromParcel(parcel: Parcel): FollowItemResultPayLoad {
                return FollowItemResultPayLoad(parcel)
            }

            override fun newArray(size: Int): Array<FollowItemResultPayLoad?> {
                return arrayOfNulls(size)
            }
        }

    }
}
