package app.follow.adapter

import android.view.View

/**
 * A tap anywhere on the row reports onFriendClicked for the bound user id.
 */
class FriendClickListener constructor(val viewHolder: FriendsAdapter.FriendViewHolder, val userId: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewHolder.adapter.listener.onFriendClicked(userId)
    }
}
