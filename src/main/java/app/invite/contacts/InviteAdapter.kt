/*
 * Binds the invite screen's contact rows. Each row shows a contact's name and phone number, and
 * its invite and WhatsApp buttons each get their own InviteContactClickListener built from the
 * row's holder and item.
 */
package app.invite.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import unnamed.InviteContactClickListener

/**
 * Contact rows for the invite screen. items is what is shown (the search narrows it); displayItems
 * keeps the full list.
 */
class InviteAdapter(
    val displayItems: List<InvitePojo>,
    @JvmField val onInviteClicked: (InvitePojo) -> Unit,
    @JvmField val onWhatsappClicked: (InvitePojo) -> Unit
) : RecyclerView.Adapter<InviteAdapter.InviteViewHolder>() {

    /**
     * toList makes a new list, so items can be replaced without touching displayItems. Binding and
     * the row count read only items.
     */
    var items: List<InvitePojo> = displayItems.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.invite_contact_item_view, parent, false)
        return InviteViewHolder(view)
    }

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.contactName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.contactNumber).text = item.phoneNumber
        // The first argument tells the two buttons apart: 0 for the invite button, 1 for the
        // WhatsApp button.
        holder.itemView.findViewById<View>(R.id.inviteButton)
            .setOnClickListener(InviteContactClickListener(0, holder, item))
        holder.itemView.findViewById<View>(R.id.whatsAppButton)
            .setOnClickListener(InviteContactClickListener(1, holder, item))
    }

    override fun getItemCount(): Int = items.size

    inner class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The holder keeps a reference to its adapter, so code given only the holder can still
         * reach it.
         */
        @JvmField
        val outer: InviteAdapter = this@InviteAdapter
    }
}
