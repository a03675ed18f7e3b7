/*
 * Shows a row of canvas backgrounds loaded through Glide, drawing the selected one at 1.2 times
 * its size. CanvasClickListener reports the tapped item through onItemClick and rewrites
 * selectedPosition. It then asks for both affected positions to be rebound, so this adapter's
 * binding updates their scale.
 */
package app.story.editor

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.share.PaginatedAdapter
import k.a.a.stickers.model.LocalCanvasResponse

class StoryCanvasAdapter(
    private val items: List<LocalCanvasResponse>,
    val onItemClick: (LocalCanvasResponse) -> Unit
) : PaginatedAdapter() {

    /**
     * Starts at 0, so the first canvas is shown enlarged before any tap.
     */
    var selectedPosition: Int = 0

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateView(R.layout.item_story_canvas, parent)
        return CanvasViewHolder(view)
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CanvasViewHolder) {
            val item = items[position]
            Glide.with(holder.itemView)
                    .load(item.drawable)
                    .into(holder.canvasImage)
            // Scale is set in both branches because a recycled view keeps whatever scale it had
            // for the item it last showed.
            if (holder.adapterPosition == selectedPosition) {
                holder.itemView.scaleX = 1.2f
                holder.itemView.scaleY = 1.2f
            } else {
                holder.itemView.scaleX = 1.0f
                holder.itemView.scaleY = 1.0f
            }
            holder.itemView.setOnClickListener(CanvasClickListener(this, holder, item))
        }
    }

    inner class CanvasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val canvasImage: ImageView = itemView.findViewById(R.id.image)
    }
}
