/*
 * Gson model for the user object returned after a follow or unfollow, mapping JSON keys such as
 * follow_type and follower_count onto private fields. Equality covers every serialized field.
 * hashCode and toString also include addToHomeScreen, which is false for every instance, so it
 * never separates two objects that equals treats as the same.
 */
package app.follow.di

import com.google.gson.annotations.SerializedName

class FollowOrUnfollowResult {

    @SerializedName("id")
    private var userId: String? = null

    @SerializedName("follow_type")
    private var followType: Int = 0

    @SerializedName("no_of_following")
    private var noOfFollowing: Int = 0

    @SerializedName("following_hashtag_count")
    private var followingHashtagCount: Int = 0

    @SerializedName("following_user_count")
    private var followingUserCount: Int = 0

    @SerializedName("follower_count")
    private var followerCount: Int = 0

    @SerializedName("verified")
    private var verified: Boolean = false

    @SerializedName("isFollowed")
    private var isFollowed: Boolean = false

    /**
     * Nullable, so a missing can_delete key leaves the field null rather than false.
     */
    @SerializedName("can_delete")
    private var shouldDelete: Boolean? = null

    // Always false; not backed by a serialized field
    private val addToHomeScreen: Boolean
        get() = false

    /**
     * Compares field by field and returns at the first mismatch; userId and shouldDelete are
     * compared null-safely by Kotlin's ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowOrUnfollowResult) return false

        if (followType != other.followType) return false
        if (followerCount != other.followerCount) return false
        if (followingHashtagCount != other.followingHashtagCount) return false
        if (followingUserCount != other.followingUserCount) return false
        if (userId != other.userId) return false
        if (isFollowed != other.isFollowed) return false
        if (noOfFollowing != other.noOfFollowing) return false
        if (verified != other.verified) return false
        if (shouldDelete != other.shouldDelete) return false

        return true
    }

    override fun hashCode(): Int {
        // A fold that multiplies by 31 at each step, seeded with followType; userId.hashCode() and
        // shouldDelete.hashCode() use Kotlin's nullable extension, which gives 0 for null.
        var result = followType
        result = 31 * result + followerCount
        result = 31 * result + followingHashtagCount
        result = 31 * result + followingUserCount
        result = 31 * result + userId.hashCode()
        result = 31 * result + (if (isFollowed) 1 else 0)
        result = 31 * result + noOfFollowing
        result = 31 * result + (if (verified) 1 else 0)
        result = 31 * result + shouldDelete.hashCode()
        // Always adds 0, so objects that equals treats as equal still get the same hash.
        result = 31 * result + (if (addToHomeScreen) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Labels userId as id, which matches its JSON key.
        return "FollowOrUnfollowResult(followType=$followType, " +
                "followerCount=$followerCount, " +
                "followingHashtagCount=$followingHashtagCount, " +
                "followingUserCount=$followingUserCount, " +
                "id=$userId, " +
                "isFollowed=$isFollowed, " +
                "noOfFollowing=$noOfFollowing, " +
                "verified=$verified, " +
                "shouldDelete=$shouldDelete, " +
                "addToHomeScreen=$addToHomeScreen)"
    }
}
