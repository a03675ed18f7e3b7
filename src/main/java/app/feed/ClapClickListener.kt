/*
 * Toggles the like on one feed result when its clap icon is tapped. It flips isLiked, reports a
 * LIKE reaction to the adapter's listener, moves likeCount by one, loads the matching clap image
 * and asks the adapter to redraw the row at the stored position.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import app.feed.model.FeedResult
import app.like.ReactionType
import com.bumptech.glide.Glide
import com.lordeza.app.R

class ClapClickListener(
    private val feed: FeedAdapter,
    private val result: FeedResult,
    private val clapIcon: ImageView,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The flag flips before onFeedActionPerformed runs, so the listener gets the new liked state.
        result.isLiked = !result.isLiked
        feed.listener.onFeedActionPerformed(result, ReactionType.LIKE)
        // The listener has already run, so it sees the count from before this change, for example
        // 5 rather than 6.
        if (result.isLiked) {
            result.count.likeCount = result.count.likeCount + 1
            Glide.with(feed.context).load(R.drawable.ic_clap_selected).into(clapIcon)
        } else {
            result.count.likeCount = result.count.likeCount - 1
            Glide.with(feed.context).load(R.drawable.ic_clap_unselected).into(clapIcon)
        }
        feed.refreshItem(position, result)
    }
}
