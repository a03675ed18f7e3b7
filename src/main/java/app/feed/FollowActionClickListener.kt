package app.feed

import android.view.View
import app.feed.model.FeedResult

/**
 * Reports an unfollow for this creator; it changes no view state itself.
 */
class FollowActionClickListener(private val holder: FeedAdapter.LiveViewHolder, private val result: FeedResult) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.listener.onHashtagClicked(result.creator.id)
    }
}
