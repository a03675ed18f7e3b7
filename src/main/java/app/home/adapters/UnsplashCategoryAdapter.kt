/*
 * Lists categories. Each row shows the category name and a horizontal strip of preview images
 * served by a nested UnsplashPreviewAdapter. The one listener given to the constructor receives
 * two kinds of click. Category clicks come through CategoryClickListener on the text area. Preview
 * clicks arrive because the same listener is passed to every nested adapter.
 */
package app.home.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.model.CategoryImageResult
import app.share.PaginatedAdapter
import com.lordeza.app.R

class UnsplashCategoryAdapter internal constructor(
    val items: MutableList<CategoryImageResult>,
    val listener: CategoryListener
) : PaginatedAdapter() {

    interface CategoryListener {
        fun onCategoryClick(item: CategoryImageResult)
        fun onPreviewClick(media: String)
    }

    /**
     * Returns the plain list size, with no extra loading row, even though the class extends
     * PaginatedAdapter.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(inflateView(R.layout.item_unsplash, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val item = items[position]
            holder.titleView.text = item.name
            // horizontal strip with the category's preview images
            val recyclerView = holder.imagesRecyclerView
            // The layout manager and a new nested adapter are set on every bind, so a recycled
            // holder never keeps the previous category's previews.
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = UnsplashPreviewAdapter(item.preview, listener)
            // Only the text area opens the category. Taps on the preview strip are handled by the
            // nested adapter's own click listeners.
            holder.textLayout.setOnClickListener(
                CategoryClickListener(
                    holder,
                    item
                )
            )
        }
    }

    /**
     * Exposes the enclosing adapter so that CategoryClickListener can reach its listener from the
     * holder.
     */
    inner class CategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter: UnsplashCategoryAdapter
            get() = this@UnsplashCategoryAdapter
        val titleView: TextView = itemView.findViewById(R.id.imagesCategory)
        val imagesRecyclerView: RecyclerView = itemView.findViewById(R.id.imagesRecyclerView)
        var textLayout: ConstraintLayout = itemView.findViewById(R.id.textLayout)
    }
}
