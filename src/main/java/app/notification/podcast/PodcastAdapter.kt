/*
 * Shows podcast feed items as RecyclerView rows, with one extra progress row appended while the
 * inherited loading flag is set. getItemCount, getItemViewType and onCreateViewHolder agree on
 * that extra slot, and onBindViewHolder fills only podcast rows: artwork via Glide, title,
 * duration, narrator, timestamp, abbreviated counts and the clap icon state. Taps go to
 * ActionClickListener and PostActionClickListener objects built from an action code, the holder
 * and the item.
 */
package app.notification.podcast

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.like.ReactionType
import app.share.PaginatedAdapter
import app.share.convertToK
import app.share.formatDurationFloat
import com.lordeza.app.R
import com.bumptech.glide.Glide
import unnamed.ActionClickListener
import unnamed.PostActionClickListener

/**
 * list is read by position on every bind, and its size also decides where the progress row sits.
 */
class PodcastAdapter(
    val list: MutableList<FeedResult>,
    @JvmField val onClick: (FeedResult, Int) -> Unit,
    @JvmField val listener: PodcastListener,
) :
    PaginatedAdapter() {

    /**
     * Callbacks for profile, reaction, comment and share actions, kept on the adapter as listener.
     */
    interface PodcastListener {
        fun onProfileClick(username: String)
        fun onLikeClick(item: FeedResult, reaction: ReactionType)
        fun onCommentClick(item: FeedResult)
        fun onShareClick(text: String)
    }

    override fun getItemCount(): Int {
        // While loading, one extra slot is counted for the progress row; for example, 10 items
        // give 11 slots, with the progress row at index 10.
        return if (loading)
            list.size + 1
        else
            list.size
    }

    /**
     * Only the position just past the list gets viewTypeProgress; every real row reports
     * viewTypeItem, and onCreateViewHolder maps them to match.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size)
            viewTypeProgress
        else
            viewTypeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The progress row is not bound here; only PodcastViewHolder rows read from list, so
        // position is always below list.size.
        if (holder is PodcastViewHolder) {
            val item = list[position]

            // show the item
            Glide.with(holder.itemView).load(item.image).into(holder.image)
            holder.textTitle.text = item.name
            // duration is scaled down by 1000 and converted to Float for formatDurationFloat, then
            // the fixed unit label is appended.
            val lengthString =
                "${formatDurationFloat((item.duration / 1000).toFloat())} मिनट"
            holder.textLength.text = lengthString
            holder.textNarrator.text = item.creator.name
            holder.textReleaseDate.text = item.timestamp

            // Row taps open the player at this row, narrator taps the profile (ActionClickListener
            // 0, 1); the post actions are PostActionClickListener 0 like, 1 like count, 2 share,
            // 3 comment.
            holder.itemView.setOnClickListener(ActionClickListener(0, holder, item))

            holder.textNarrator.setOnClickListener(ActionClickListener(1, holder, item))

            // Each of the three counts is turned into text and shortened by convertToK before
            // display.
            val count = item.count

            // indicator
            val likeCount = count.likeCount
            val commentCount = count.commentCount
            val shareCount = count.shareCount

            holder.likeCount.text =
                likeCount.toString().convertToK()
            holder.commentCount.text =
                commentCount.toString().convertToK()
            holder.shareCount.text = shareCount.toString().convertToK()

            // post actions

            holder.likeContainer.setOnClickListener(PostActionClickListener(0, holder, item))

            holder.likeCount.setOnClickListener(PostActionClickListener(1, holder, item))

            holder.shareContainer.setOnClickListener(PostActionClickListener(2, holder, item))

            holder.commentContainer.setOnClickListener(PostActionClickListener(3, holder, item))

            // Both branches set the image and the tint because recycled holders keep the previous
            // row's state: a liked row shows the selected icon untinted, and any other row shows
            // the unselected icon tinted white.
            if (item.isLiked) {
                holder.likeIcon.run {
                    setImageResource(R.drawable.ic_clap_selected)
                    imageTintList = null
                }
            } else {
                holder.likeIcon.run {
                    setImageResource(R.drawable.ic_clap_unselected)
                    imageTintList = ColorStateList.valueOf(Color.WHITE)
                }
            }
        }

    }

    /**
     * viewTypeProgress builds the progress holder; any other type inflates a podcast row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeProgress)
            createProgressViewHolder(parent)
        else {
            // Inflating with attachToRoot false leaves attaching the view to RecyclerView, while
            // parent still supplies the layout params.
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_individual_podcast, parent, false)
            PodcastViewHolder(v)
        }
    }

    /**
     * adapter points back to the enclosing PodcastAdapter and is exposed as a plain field, like
     * likeIcon; the views are looked up once per holder and reused across binds.
     */
    inner class PodcastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val adapter = this@PodcastAdapter
        val image: ImageView = itemView.findViewById(R.id.image)
        val textTitle: TextView = itemView.findViewById(R.id.textTitle)
        val textLength: TextView = itemView.findViewById(R.id.textLength)
        val textNarrator: TextView = itemView.findViewById(R.id.textNarrator)
        val textReleaseDate: TextView = itemView.findViewById(R.id.textReleaseDate)

        val likeContainer: FrameLayout = itemView.findViewById(R.id.likeContainer)
        val shareContainer: FrameLayout = itemView.findViewById(R.id.shareContainer)
        val commentContainer: FrameLayout = itemView.findViewById(R.id.commentContainer)

        @JvmField val likeIcon: ImageView = itemView.findViewById(R.id.likeIcon)

        val likeCount: TextView = itemView.findViewById(R.id.likeCount)
        val shareCount: TextView = itemView.findViewById(R.id.shareCount)
        val commentCount: TextView = itemView.findViewById(R.id.commentCount)
    }

}
