/*
 * Has a single view type and no progress row, so every holder it creates is a PostViewHolder. A
 * tap passes the live items list itself, together with the position the row has at the moment of
 * the tap.
 */
package app.discover.category

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.share.PaginatedAdapter
import com.bumptech.glide.Glide
import com.lordeza.app.R

/**
 * One card (cover and title) per post of a category. A tap hands the whole list and the tapped
 * position to the listener, which opens the player there.
 */
class CategoryAdapter(
    val items: MutableList<FeedResult>,
    private val listener: CategoryClickListener
) : PaginatedAdapter() {

    interface CategoryClickListener {
        fun onCategoryClick(list: List<FeedResult>, position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PostViewHolder(inflateView(R.layout.item_category_post, parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder builds no other holder type.
        holder as PostViewHolder
        val item = items[position]
        holder.title.text = item.title
        Glide.with(holder.itemView).load(item.image).into(holder.image)
        holder.itemView.setOnClickListener {
            // Reads the position when the tap happens, not at bind time, so rows inserted after
            // binding don't shift the reported index.
            listener.onCategoryClick(items, holder.bindingAdapterPosition)
        }
    }

    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.postImage)
        val title: TextView = itemView.findViewById(R.id.postTitle)
    }
}
