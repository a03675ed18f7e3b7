package app.feed

import android.view.View
import app.feed.model.FeedResult

/**
 * Reports a profile click for this creator; it changes no view state itself.
 */
class UserImageClickListener(private val holder: FeedAdapter.LiveViewHolder, private val result: FeedResult) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.listener.onProfileClicked(result.creator.id)
    }
}
