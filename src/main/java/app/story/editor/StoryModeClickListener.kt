/*
 * Passes the tapped tile's ImageView and the position it was bound at to the adapter's
 * onItemClick, and does nothing when that callback is null.
 */
package app.story.editor

import android.view.View
import com.lordeza.app.R

class StoryModeClickListener(
        private val adapter: StoryModeAdapter,
        private val holder: StoryModeAdapter.StoryModeViewHolder,
        private val position: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onItemClick?.invoke(holder.itemView.findViewById(R.id.image), position)
    }
}
