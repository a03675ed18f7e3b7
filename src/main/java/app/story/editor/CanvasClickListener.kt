/*
 * Handles a tap on a canvas tile: reports the item to the adapter's callback, then moves the
 * adapter's highlight to this tile.
 */
package app.story.editor

import android.view.View
import k.a.a.stickers.model.LocalCanvasResponse

class CanvasClickListener(
        private val adapter: StoryCanvasAdapter,
        private val holder: StoryCanvasAdapter.CanvasViewHolder,
        private val sticker: LocalCanvasResponse
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemClick(sticker)
        // If tile 2 was selected and tile 5 is tapped, tile 2 is rebound at scale 1.0 and tile 5
        // at 1.2.
        val previousPosition = adapter.selectedPosition.takeIf { it != -1 }
        if (previousPosition != null) {
            adapter.notifyItemChanged(previousPosition)
        }
        adapter.selectedPosition = holder.adapterPosition
        adapter.notifyItemChanged(adapter.selectedPosition)
    }
}
