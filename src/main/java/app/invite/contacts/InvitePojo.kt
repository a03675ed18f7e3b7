package app.invite.contacts

import com.google.gson.annotations.SerializedName

/**
 * One phone contact to invite. ContactsFetcher fills name and number, and the third value is left
 * empty.
 */
data class InvitePojo(
    @SerializedName("name") val name: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("image") val image: String
)
