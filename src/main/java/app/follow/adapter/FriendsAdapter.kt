/*
 * Binds followers to rows that show an avatar, a username and either a follow or an unfollow
 * button. A row tap goes to onFriendClicked through FriendClickListener. Each button gets a
 * FollowStateListener with a mode number (0 for follow, 1 for unfollow), the holder, the item and
 * the user id. The adapter has one view type and no loading row.
 */
package app.follow.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.follow2.FollowerItemResult
import app.share.PaginatedAdapter
import unnamed.FollowStateListener

class FriendsAdapter constructor(
        val items: MutableList<FollowerItemResult>,
        @JvmField
        val listener: FriendActionListener

) : PaginatedAdapter() {

    interface FriendActionListener {
        fun onFollow(userId: String, isFollowed: Boolean)

        fun onFriendClicked(userId: String)
    }

    inner class FriendViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Exposes the outer adapter, so listeners that hold only the holder can reach its
         * listener.
         */
        val adapter: FriendsAdapter
            get() = this@FriendsAdapter

        val userImage = itemView.findViewById<ImageView>(R.id.userImage)
        val usernameView = itemView.findViewById<TextView>(R.id.username)
        @JvmField
        val followButton = itemView.findViewById<Button>(R.id.followButton)
        @JvmField
        val unfollowButton = itemView.findViewById<Button>(R.id.unfollowButton)
    }

    override fun getItemCount(): Int {
        // Unlike the coin task adapter there is no progress row here, so the count is just the
        // number of items.
        return items.size
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is FriendViewHolder) {
            val item = items[position]
            val payload = item.followItemResultPayLoad
            val userId = payload.id

            viewHolder.usernameView.text = payload.username

            // The row tap always goes to onFriendClicked, whichever button is showing.
            viewHolder.itemView.setOnClickListener(FriendClickListener(viewHolder, userId))

            // Glide loads the profile picture from payload.dp into the avatar view, cropped to a
            // circle.
            com.bumptech.glide.Glide.with(viewHolder.itemView.context).load(payload.dp).circleCrop().into(viewHolder.userImage)

            // Follow shows only for a user other than the signed-in one (AppPrefs.accessId) who is
            // not already followed.
            viewHolder.followButton.visibility = if (app.util.AppPrefs.accessId != userId && !payload.isFollowed) View.VISIBLE else View.GONE
            // Unfollow shows whenever follow is hidden, so exactly one button is visible; this
            // includes the signed-in user's own row.
            viewHolder.unfollowButton.visibility = if (viewHolder.followButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE

            // Both buttons get new listeners on each bind because holders are recycled across
            // different users.
            viewHolder.followButton.setOnClickListener(
                    FollowStateListener(
                            0,
                            viewHolder, item, userId
                    )
            )
            viewHolder.unfollowButton.setOnClickListener(
                    FollowStateListener(
                            1,
                            viewHolder, item, userId
                    )
            )

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FriendViewHolder(inflateView(R.layout.item_friends, viewGroup))
    }
}
