/*
 * Click handler for a whole follow row that passes the row's identity to onProfileClick.
 */
package app.likes.di

import android.view.View

class FollowItemClickListener(
    private val holder: FollowListAdapter.FollowViewHolder,
    private val identity: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.listener.onProfileClick(identity)
    }
}
