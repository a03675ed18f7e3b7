package app.invite.contacts

import com.google.gson.annotations.SerializedName

/**
 * The phone's contacts, sent as JSON by uploadContacts.
 */
data class InviteBody(
    @SerializedName("contacts") val contacts: List<InvitePojo>
)
