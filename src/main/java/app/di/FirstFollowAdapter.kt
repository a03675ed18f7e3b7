/*
 * Shows a list of audio previews, each with a cover image and a play or pause icon, and keeps at
 * most one row selected at a time. selectedPosition records the selected row, onBindViewHolder
 * picks the icon from it, and the click listener either toggles the selected row or moves the
 * selection, redrawing the old and new rows through notifyItemChanged. Each click passes the item,
 * a flag and the row's icon view to the onClick callback supplied by the owner. updatePlayIcon
 * keeps each item's isPlaying in step with the icon it draws.
 */
package app.di

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.lordeza.app.R

import app.follow.di.PreviewResponse
import app.share.PaginatedAdapter

import com.bumptech.glide.Glide

class FirstFollowAdapter(
    private val items: List<PreviewResponse>,
    private val onClick: (PreviewResponse, Boolean, ImageView) -> Unit
) :
    PaginatedAdapter() {


    private fun getItem(position: Int): PreviewResponse = items[position]

    /**
     * Starts as NO_POSITION, so no row shows the pause icon until the first tap; after that it
     * holds the adapter position of the last tapped row.
     */
    private var selectedPosition = RecyclerView.NO_POSITION


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            inflateView(
                R.layout.item_first_follow_audio_view,
                parent
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val previewImage = holder.itemView.findViewById<ImageView>(R.id.previewImage)
        val playIcon = holder.itemView.findViewById<ImageView>(R.id.playIcon)
        val item = items[holder.adapterPosition]
        Glide.with(context).load(items[position].image).into(previewImage)

        // Only the selected row gets the pause icon. Binding also writes isPlaying through
        // updatePlayIcon, so any row that is not selected is reset to not playing.
        if (selectedPosition == holder.adapterPosition) {
            updatePlayIcon(true, holder, playIcon)
        } else {
            updatePlayIcon(false, holder, playIcon)
        }

        // Tapping the selected item toggles its play state; tapping another item selects it
        holder.itemView.setOnClickListener {
            // On the selected row the icon flips according to isPlaying, and updatePlayIcon stores
            // the new state before onClick runs. Example: isPlaying is true, so
            // updatePlayIcon(false) draws the play icon and sets isPlaying to false, and onClick
            // then receives true.
            if (selectedPosition == holder.adapterPosition) {
                updatePlayIcon(
                    !(item.isPlaying == true),
                    holder,
                    playIcon
                )
                onClick(items[holder.adapterPosition], item.isPlaying == false, playIcon)
                return@setOnClickListener
            }

            // This branch runs only when the row was not selected, so the flag passed here is
            // false; the item is then marked as playing.
            onClick(items[holder.adapterPosition], selectedPosition == holder.adapterPosition, playIcon)
            item.isPlaying = true

            // The old row is redrawn first so its bind resets it to the play icon, then the
            // selection moves and the new row rebinds with the pause icon.
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.adapterPosition
            notifyItemChanged(selectedPosition)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Draws pause for true and play for false, and stores the same value in the item at the
     * holder's current adapter position so later binds and clicks read it back.
     */
    private fun updatePlayIcon(isPlaying: Boolean, holder: RecyclerView.ViewHolder, playIcon: ImageView) {
        if (isPlaying) {
            Glide.with(holder.itemView)
                .load(R.drawable.ic_pause_icon_first_follow)
                .into(playIcon)
            getItem(holder.adapterPosition).isPlaying = true
        } else {
            Glide.with(holder.itemView)
                .load(R.drawable.ic_play_first_follow)
                .into(playIcon)
            getItem(holder.adapterPosition).isPlaying = false
        }
    }

}
