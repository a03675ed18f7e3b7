/*
 * Gson-mapped page of follower entries with a nullable next string.
 */
package app.follow2

import com.google.gson.annotations.SerializedName

data class FollowersResponse(
    @SerializedName("next") var next: String?,
    @SerializedName("results") var results : List<FollowerItemResult>?
)
