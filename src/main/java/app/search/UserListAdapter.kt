/*
 * RecyclerView adapter for two kinds of user row, FollowerItemResult and SearchResult, plus a
 * progress footer while PaginatedAdapter's loading flag is set. getItemViewType picks the row type
 * from the item's class, onCreateViewHolder inflates item_user or progress_layout, and
 * onBindViewHolder fills in the name, post count and avatar and shows the follow or unfollow
 * button. Taps go to UserActionListener with the user's id, and the adapter changes no item
 * itself.
 */
package app.search

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.ListItem
import app.follow2.FollowerItemResult
import app.share.PaginatedAdapter
import app.util.AppPrefs
import com.bumptech.glide.Glide
import com.lordeza.app.R

class UserListAdapter(
    val items: MutableList<ListItem>,
    val listener: UserActionListener
) : PaginatedAdapter() {

    /**
     * These must differ from viewTypeProgress, because onCreateViewHolder sends every other type to
     * the progress layout.
     */
    private val followerViewType = 10
    private val searchViewType = 11

    /**
     * onFollowChanged receives true from the follow button and false from the unfollow button.
     */
    interface UserActionListener {
        fun onUserClicked(userId: String)
        fun onFollowChanged(userId: String, isFollowed: Boolean)
    }

    /**
     * Shared by both user row types, since both inflate item_user and look up the same views.
     */
    open inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.image)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val postsView: TextView = itemView.findViewById(R.id.posts)
        val followButton: Button = itemView.findViewById(R.id.followButton)
        val unfollowButton: Button = itemView.findViewById(R.id.unfollowButton)

        /**
         * Each flag sets its button to VISIBLE or GONE, so passing false twice hides both.
         */
        fun updateButtons(follow: Boolean, unfollow: Boolean) {
            followButton.visibility = if (follow) View.VISIBLE else View.GONE
            unfollowButton.visibility = if (unfollow) View.VISIBLE else View.GONE
        }
    }

    inner class FollowerViewHolder(itemView: View) : UserViewHolder(itemView)

    inner class SearchViewHolder(itemView: View) : UserViewHolder(itemView)

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int {
        /**
         * position == items.size is the slot past the last item, which exists only when
         * getItemCount adds the footer; for example, with 3 items while loading, position 3 is the
         * progress row.
         */
        return if (position == items.size) {
            viewTypeProgress
        } else {
            // Anything that is not a FollowerItemResult gets searchViewType, and onBindViewHolder
            // then casts it to SearchResult.
            when (items[position]) {
                is FollowerItemResult -> followerViewType
                else -> searchViewType
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the progress footer while loading
        return if (loading) items.size + 1 else items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            followerViewType -> {
                val view = inflateView(R.layout.item_user, parent)
                FollowerViewHolder(view)
            }
            searchViewType -> {
                val view = inflateView(R.layout.item_user, parent)
                SearchViewHolder(view)
            }
            else -> {
                val view = inflateView(R.layout.progress_layout, parent)
                ProgressViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ProgressViewHolder matches no branch, so the footer keeps its layout as inflated.
        when (holder) {
            is FollowerViewHolder -> {
                val i = items[position] as FollowerItemResult
                val p = i.followItemResultPayLoad
                holder.nameView.text = p.name
                holder.postsView.text = "${p.noOfUploads} पोस्ट्स"
                Glide.with(holder.itemView).load(p.dp).circleCrop().into(holder.avatarView)

                // For the row whose id equals AppPrefs.accessId, both buttons are hidden and no
                // button listeners are set here.
                if (p.id == AppPrefs.accessId) {
                    holder.updateButtons(follow = false, unfollow = false)
                } else {
                    if (p.isFollowed) {
                        holder.updateButtons(follow = false, unfollow = true)
                    } else {
                        holder.updateButtons(follow = true, unfollow = false)
                    }

                    // Listeners are set again on each bind, and each one captures this row's id.
                    holder.followButton.setOnClickListener {
                        listener.onFollowChanged(p.id, true)
                    }
                    holder.unfollowButton.setOnClickListener {
                        listener.onFollowChanged(p.id, false)
                    }
                }

                holder.itemView.setOnClickListener {
                    p.id.let { listener.onUserClicked(it) }
                }
            }
            is SearchViewHolder -> {
                val i = items[position] as SearchResult
                // The !! throws if the result has no payload.
                val p = i.payload!!
                holder.nameView.text = p.name
                holder.postsView.text = "${p.contentCount} पोस्ट्स"
                Glide.with(holder.itemView).load(p.dp).circleCrop().into(holder.avatarView)

                holder.followButton.visibility = if (p.isFollowed) View.GONE else View.VISIBLE
                holder.unfollowButton.visibility = if (p.isFollowed) View.VISIBLE else View.GONE
                // Same rule as the follower branch, compared against the nullable id.
                if (p.id == AppPrefs.accessId) {
                    holder.updateButtons(follow = false, unfollow = false)
                } else {
                    if (p.isFollowed) {
                        holder.updateButtons(follow = false, unfollow = true)
                    } else {
                        holder.updateButtons(follow = true, unfollow = false)
                    }

                    holder.followButton.setOnClickListener {
                        // When the id is null, the tap does nothing.
                        p.id?.let { it1 -> listener.onFollowChanged(it1, true) }
                    }
                    holder.unfollowButton.setOnClickListener {
                        p.id?.let { it1 -> listener.onFollowChanged(it1, false) }
                    }
                }

                holder.itemView.setOnClickListener {
                    p.id?.let { it1 -> listener.onUserClicked(it1) }
                }
            }
        }
    }
}
