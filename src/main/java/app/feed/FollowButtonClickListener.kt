/*
 * On a click, disables the follow button so it can't fire again and tells the adapter's listener
 * to follow the creator, always passing true. It then shows the followed icon and hides the button
 * two seconds later through a Handler on the current thread's looper.
 */
package app.feed

import android.os.Handler
import android.view.View
import app.feed.model.FeedResult
import app.share.setGone
import com.bumptech.glide.Glide
import com.lordeza.app.R

class FollowButtonClickListener(private val holder: FeedAdapter.LiveViewHolder, private val result: FeedResult) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        holder.followUnfollowButton.isClickable = false
        holder.adapter.listener.onFollowChanged(result.creator.id,true)
        Glide.with(holder.itemView).load(R.drawable.ic_live_followed).into(holder.followUnfollowButton)
        Handler().postDelayed({ holder.followUnfollowButton.setGone() }, 2000)

    }
}
