package app.feed

import android.view.View
import app.feed.model.FeedResult
import app.like.ReactionType

class ShareClickListener(private val feed: FeedAdapter, private val result: FeedResult, private val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The count goes up before onFeedActionPerformed, so the listener and the refreshed row see the new
        // total.
        result.count.shareCount = result.count.shareCount + 1
        feed.listener.onFeedActionPerformed(result, ReactionType.SHARE)
        feed.refreshItem(position, result)
    }
}
