/*
 * Handles a tap on a color swatch: passes its hex code to the adapter's callback, then moves the
 * highlight from the previous swatch to this one.
 */
package app.story.editor

import android.view.View

class ColorClickListener(
        private val adapter: ColorPickerAdapter,
        private val holder: ColorPickerAdapter.ColorViewHolder,
        private val hexCode: String,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onColorClick(hexCode)
        // -1 means no swatch is selected yet, so on the first tap only the new position is
        // rebound.
        val previousPosition = adapter.selectedPosition.takeIf { it != -1 }
        if (previousPosition != null) {
            adapter.notifyItemChanged(previousPosition)
        }
        adapter.selectedPosition = holder.adapterPosition
        adapter.notifyItemChanged(adapter.selectedPosition)
    }
}
