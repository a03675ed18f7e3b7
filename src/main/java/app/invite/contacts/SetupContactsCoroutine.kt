package app.invite.contacts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ContactsFetcher
import app.util.InviteSharer
import com.lordeza.app.R
import com.lordeza.app.invite.InviteActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs once READ_CONTACTS is granted: reads the phone's contacts off the main thread, lists them
 * (a row's invite button shares by SMS, its WhatsApp button through WhatsApp) and sends them to
 * the server; an upload failure is ignored.
 */
class SetupContactsCoroutine(val activity: InviteActivity) {
    suspend fun setupContacts() {
        val contacts = withContext(Dispatchers.IO) { ContactsFetcher(activity).getAllContacts() }
        val adapter = InviteAdapter(
            contacts,
            { InviteSharer.shareInvite(activity, InviteSharer.ShareTarget.SMS, it) },
            { InviteSharer.shareInvite(activity, InviteSharer.ShareTarget.WHATSAPP, it) }
        )
        activity.contactsAdapter = adapter
        activity.findViewById<RecyclerView>(R.id.inviteRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        try {
            activity.apiClient.uploadContacts(InviteBody(contacts))
        } catch (t: Throwable) {
        }
    }
}
