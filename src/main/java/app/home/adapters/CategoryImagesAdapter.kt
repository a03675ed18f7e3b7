package app.home.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.home.model.CategoryImagePreview
import app.share.PaginatedAdapter
import com.bumptech.glide.Glide
import com.lordeza.app.R

/**
 * Image grid for one category. It can show a trailing progress row while loading is set.
 */
class CategoryImagesAdapter internal constructor(
    val items: MutableList<CategoryImagePreview>,
    val listener: CategoryImagesListener
) : PaginatedAdapter() {

    interface CategoryImagesListener {
        fun onImageClick(media: String)
    }

    override fun getItemCount(): Int {
        // one extra row at the end for the loading indicator
        return if (loading) {
            items.size + 1
        } else {
            items.size
        }
    }

    /**
     * The row at items.size, which exists only while loading, gets viewTypeProgress. All other rows
     * get viewTypeItem.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size == position) {
            viewTypeProgress
        } else
            viewTypeItem
    }

    /**
     * Follows the pairing in getItemViewType: viewTypeItem builds an image holder, and any
     * other type builds the progress holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeItem) {
            CategoryImagesHolder(inflateView(R.layout.item_category_images, parent))
        } else createProgressViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The progress row has no backing item, so the type check keeps items[position] from going
        // out of range.
        if (holder is CategoryImagesHolder) {
            val item = items[position]
            Glide.with(holder.itemView)
                    .load(item.media)
                    .placeholder(ColorDrawable(Color.GRAY))
                    .into(holder.imageView)
            // Listener is replaced on each bind so a recycled holder reports its new item.
            holder.itemView.setOnClickListener(CategoryImageClickListener(holder, item))
        }

    }

    inner class CategoryImagesHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter: CategoryImagesAdapter
            get() = this@CategoryImagesAdapter
        val imageView: ImageView = itemView.findViewById(R.id.image)
    }

}
