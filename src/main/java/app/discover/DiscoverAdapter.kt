/*
 * Adds a progress row after the last topic while loading is set, using the base class's view-type
 * constants and inflation helpers. The count, the view type and the binding all depend on
 * items.size, so the extra row sits at index items.size and is never bound to a topic.
 */
package app.discover

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banner.model.LiveTopicResult
import app.share.PaginatedAdapter
import app.share.convertToK
import com.bumptech.glide.Glide
import com.lordeza.app.R

/**
 * Live topic rows (icon, name, post count) for LiveTopicFragment. While loading, one progress row
 * follows the last topic. A row tap goes to onClick.
 */
class DiscoverAdapter(
    val items: MutableList<LiveTopicResult>,
    private val onClick: (LiveTopicResult) -> Unit
) : PaginatedAdapter() {

    /**
     * For example, 10 topics while loading give 11 rows, and row 10 is the progress row.
     */
    override fun getItemCount(): Int = if (loading) items.size + 1 else items.size

    override fun getItemViewType(position: Int): Int =
        if (loading && position == items.size) viewTypeProgress else viewTypeItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == viewTypeProgress) createProgressViewHolder(parent)
        else TopicViewHolder(inflateView(R.layout.item_live_topic, parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress holders carry no data, so binding stops here for them.
        if (holder !is TopicViewHolder) return
        val topic = items[position]
        holder.name.text = topic.name
        // The count is turned into a string before convertToK shortens it.
        holder.count.text = topic.contentCount.toString().convertToK()
        Glide.with(holder.itemView).load(topic.icon).into(holder.icon)
        // The listener holds the topic object, not its position.
        holder.itemView.setOnClickListener { onClick(topic) }
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.topicIcon)
        val name: TextView = itemView.findViewById(R.id.topicName)
        val count: TextView = itemView.findViewById(R.id.topicCount)
    }
}
