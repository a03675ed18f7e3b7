package app.di

import com.google.gson.annotations.SerializedName

/**
 * Profile settings and counters of a user.
 */
data class UserConfigResponse(
    @SerializedName("age") private var age: Int,
    @SerializedName("city") private var city: String,
    @SerializedName("dp") private var dp: String,
    @SerializedName("gender") private var gender: String,
    @SerializedName("name") private var name: String,
    @SerializedName("no_of_followed") private var noOfFollowed: Int,
    @SerializedName("no_of_likes") private var noOfLikes: Int,
    @SerializedName("no_of_shares") private var noOfShares: Int,
    @SerializedName("phone_number") var phoneNumber: String,
    @SerializedName("userID") private var userID: String,
    @SerializedName("show_discover") private var showDiscover: Boolean,
    @SerializedName("number_verified") var isNumberVerified: Boolean?
)
