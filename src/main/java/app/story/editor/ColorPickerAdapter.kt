/*
 * Shows a row of color swatches built from hex strings, each drawn as a circle and enlarged when
 * it is the selected one. Taps go through ColorClickListener, which calls onColorClick and updates
 * selectedPosition. This adapter reads that position while binding to choose each swatch's scale.
 */
package app.story.editor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.share.PaginatedAdapter

class ColorPickerAdapter(
        private val colors: List<String>,
        val onColorClick: (String) -> Unit
) : PaginatedAdapter() {
    /**
     * Starts at RecyclerView.NO_POSITION (-1), so no swatch is enlarged until the first tap.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount() = if (loading) colors.size + 1 else colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateView(R.layout.item_color_picker, parent)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ColorViewHolder) {
            val hexCode = colors[position]
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, so each
            // entry must be in a form such as #RRGGBB or #AARRGGBB.
            val colorDrawable = ColorDrawable(Color.parseColor(hexCode))

            // The flat ColorDrawable goes through Glide so that circleCrop turns it into a round
            // swatch.
            Glide.with(holder.itemView)
                    .asDrawable()
                    .load(colorDrawable)
                    .circleCrop()
                    .into(holder.itemView.findViewById<ImageView>(R.id.colorImageView))

            if (holder.adapterPosition == selectedPosition) {
                // Enlarge the selected color
                holder.itemView.scaleX = 1.2f
                holder.itemView.scaleY = 1.2f
            } else {
                holder.itemView.scaleX = 1.0f
                holder.itemView.scaleY = 1.0f
            }

            holder.itemView.setOnClickListener(ColorClickListener(this, holder, hexCode))
        }
    }

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
