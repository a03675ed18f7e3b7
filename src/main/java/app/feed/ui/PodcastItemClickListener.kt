/*
 * A tap on a feed item reports its creator's id to the adapter's listener through onUserClick.
 */
package app.feed.ui

import android.view.View
import app.feed.model.FeedResult

class PodcastItemClickListener(
    private val holder: FeedAdapter.FeedViewHolder,
    private val feedItem: FeedResult
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.listener.onUserClick(feedItem.creator.id)
    }
}
