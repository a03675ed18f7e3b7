/*
 * Gson envelope for a follow or unfollow call, holding the FollowOrUnfollowResult, a category flag
 * and a message, with equality over all three.
 */
package app.follow.di

import com.google.gson.annotations.SerializedName

class FollowUnfollowResponse {

    @SerializedName("result")
    private var result: FollowOrUnfollowResult? = null

    @SerializedName("category")
    private var category: Boolean = false

    @SerializedName("message")
    private var message: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowUnfollowResponse) return false

        if (result != other.result) return false
        if (category != other.category) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // Nulls hash to 0, so a response with no result or message still hashes, and it uses the
        // same three fields as equals.
        var result1 = result?.hashCode() ?: 0
        result1 = 31 * result1 + (if (category) 1 else 0)
        result1 = 31 * result1 + (message?.hashCode() ?: 0)
        return result1
    }

    override fun toString(): String {
        return "FollowUnfollowResponse(followOrUnfollowResult=$result, category=$category, message=$message)"
    }
}
