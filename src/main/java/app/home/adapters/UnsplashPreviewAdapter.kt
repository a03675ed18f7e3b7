/*
 * Shows one category's preview images. Each image is loaded through Glide, with a gray placeholder
 * shown while it fetches. On each bind, the row gets a PreviewClickListener, which reaches this
 * adapter's listener through the holder's adapter property and hands it the image's media string.
 */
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
 * The listener is the parent category adapter's listener, so preview clicks reach the same object
 * as category clicks.
 */
class UnsplashPreviewAdapter constructor(
    private val items: List<CategoryImagePreview>,
    val listener: UnsplashCategoryAdapter.CategoryListener
) :
    PaginatedAdapter() {

    /**
     * The count is just the list size, with no loading row added.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PreviewHolder(inflateView(R.layout.item_unsplash_preview, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PreviewHolder) {
            val item = items[position]
            Glide.with(holder.itemView).load(item.media).placeholder(
                ColorDrawable(Color.GRAY)
            ).into(holder.imageView)
            // A new listener is set on every bind. It replaces the one left from whatever item the
            // recycled holder showed before.
            holder.itemView.setOnClickListener(PreviewClickListener(holder, item))
        }
    }

    inner class PreviewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter: UnsplashPreviewAdapter
            get() = this@UnsplashPreviewAdapter
        val imageView: ImageView = itemView.findViewById(R.id.image)
    }
}
