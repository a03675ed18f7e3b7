/*
 * Shows a list of followers and channels in a RecyclerView, with a trailing progress row while the
 * inherited loading flag is set. getItemViewType chooses a type from each item's class.
 * onCreateViewHolder inflates item_channel for both content types and the progress layout for
 * anything else. onBindViewHolder fills in the name, count and icon and sets up the follow
 * buttons. Observers outside this class append to items and then notify the adapter, so the list
 * is shared with them.
 */
package app.follow.list

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.di.ListItem
import app.follow2.FollowerItemResult
import app.search.SearchResult
import app.share.PaginatedAdapter
import app.util.AppPrefs
import unnamed.ChoiceClickListener
import unnamed.FollowerToggleClickListener

class ChannelFollowAdapter(
    internal val items: MutableList<ListItem>,
    val listener: FollowActionListener
) : PaginatedAdapter() {

    /**
     * Both content types inflate the same layout, so these values only have to differ from each
     * other and from viewTypeProgress.
     */
    private val TYPE_FOLLOWER = 10
    private val TYPE_CHANNEL = 11

    /**
     * With 5 items and loading set, there are 6 rows, and position 5 is the progress row.
     */
    override fun getItemCount(): Int = if (loading) items.size + 1 else items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check comes first so that the progress position, which equals items.size, is
            // never used to index items.
            position == items.size -> viewTypeProgress
            // FollowerItemResult items get TYPE_FOLLOWER and a FollowerViewHolder. Every other item
            // gets TYPE_CHANNEL and must be a SearchResult, or the cast when binding throws.
            items[position] is FollowerItemResult -> TYPE_FOLLOWER
            else -> TYPE_CHANNEL
        }
    }

    // ---------------- ViewHolders ----------------
    open inner class BaseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@ChannelFollowAdapter
        val image: ImageView = itemView.findViewById(R.id.image)
        val name: TextView = itemView.findViewById(R.id.name)
        val posts: TextView = itemView.findViewById(R.id.posts)
        val followButton: Button = itemView.findViewById(R.id.followButton)
        val unfollowButton: Button = itemView.findViewById(R.id.unfollowButton)

        /**
         * Each button is made VISIBLE or GONE on its own; every call here passes at most one true,
         * so a row shows a single action, or none at all.
         */
        fun setFollowButtons(showFollow: Boolean, showUnfollow: Boolean) {
            followButton.visibility = if (showFollow) View.VISIBLE else View.GONE
            unfollowButton.visibility = if (showUnfollow) View.VISIBLE else View.GONE
        }
    }

    inner class FollowerViewHolder(itemView: View) : BaseItemViewHolder(itemView)
    inner class ChannelViewHolder(itemView: View) : BaseItemViewHolder(itemView)
    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOLLOWER -> FollowerViewHolder(inflateView(R.layout.item_channel, parent))
            TYPE_CHANNEL -> ChannelViewHolder(inflateView(R.layout.item_channel, parent))

            else -> ProgressViewHolder(inflateView(R.layout.progress_layout, parent))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChannelViewHolder -> {
                // The payload is asserted non-null, so a SearchResult without a payload throws
                // here.
                val item = items[position] as SearchResult
                val data = item.payload!!
                holder.name.text = data.name
                holder.posts.text = "${data.viewCount}"
                Glide.with(holder.itemView).load(data.icon)
                    .into(holder.image)
                // Rows whose id matches the stored access id show neither button, and their button
                // listeners are not assigned in this bind.
                if (data.id == AppPrefs.accessId) {
                    // hide all buttons if it's the current user
                    holder.setFollowButtons(showFollow = false, showUnfollow = false)
                } else {
                    if (data.isFollowed) {
                        holder.setFollowButtons(showFollow = false, showUnfollow = true)
                    } else {
                        holder.setFollowButtons(showFollow = true, showUnfollow = false)
                    }
                    // The integer tells the three click sources apart: 0 for follow, 1 for
                    // unfollow and 2 for the whole row. The buttons receive the payload, but the
                    // row receives the whole SearchResult.
                    holder.followButton.setOnClickListener(FollowerToggleClickListener(0, holder, data))
                    holder.unfollowButton.setOnClickListener(FollowerToggleClickListener(1, holder, data))
                }
                holder.itemView.setOnClickListener(FollowerToggleClickListener(2, holder, item))
            }
            is FollowerViewHolder -> {
                val item = items[position] as FollowerItemResult
                // This payload is read without a null assertion, and clicks in this branch go to
                // ChoiceClickListener, which takes the same 0, 1 and 2 codes.
                val data = item.followItemResultPayLoad
                holder.name.text = data.name
                holder.posts.text = "${data.viewCount}"
                Glide.with(holder.itemView).load(data.icon)
                    .into(holder.image)
                if (data.id == AppPrefs.accessId) {
                    // hide all buttons if it's the current user
                    holder.setFollowButtons(showFollow = false, showUnfollow = false)
                } else {
                    if (data.isFollowed) {
                        holder.setFollowButtons(showFollow = false, showUnfollow = true)
                    } else {
                        holder.setFollowButtons(showFollow = true, showUnfollow = false)
                    }
                    holder.followButton.setOnClickListener(ChoiceClickListener(0, holder, data))
                    holder.unfollowButton.setOnClickListener(ChoiceClickListener(1, holder, data))
                }
                holder.itemView.setOnClickListener(ChoiceClickListener(2, holder, item))
            }

            else -> {}
        }
    }

    // ---------------- Click Listener ----------------
    interface FollowActionListener {
        /**
         * UserListFragment implements these callbacks, which open a user by id and switch the
         * follow state.
         */
        fun onUserClick(userId: String)
        fun onFollowChanged(id: String, follow: Boolean)
    }
}
