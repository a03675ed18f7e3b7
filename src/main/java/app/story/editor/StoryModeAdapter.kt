/*
 * Shows story-mode icons from a list of drawable resource IDs, inflating its own layout rather
 * than extending PaginatedAdapter. On each tap, StoryModeClickListener calls the optional
 * onItemClick with the tile's ImageView and its position.
 */
package app.story.editor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R

class StoryModeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var modeImages: MutableList<Int> = ArrayList()

    /**
     * While this is null, taps are ignored, because the listener invokes it with a safe call.
     */
    var onItemClick: ((ImageView, Int) -> Unit)? = null

    inner class StoryModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemCount(): Int = modeImages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_story_mode, parent, false)
        return StoryModeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val animItem = holder as StoryModeViewHolder
        val imageResource = modeImages[position]
        animItem.itemView.findViewById<ImageView>(R.id.image).setImageResource(imageResource)
        animItem.itemView.setOnClickListener(StoryModeClickListener(this, holder, position))
    }
}
