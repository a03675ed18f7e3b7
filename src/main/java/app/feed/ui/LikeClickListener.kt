/*
 * Toggles a post's like on tap and updates the row in place. The model flag flips before
 * onFeedAction is called, so the listener sees the new state. The count then moves by one, and the
 * icon and tint switch to match what the bind shows.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.feed.model.FeedResult
import app.like.ReactionType
import com.bumptech.glide.Glide
import com.lordeza.app.R

class LikeClickListener(private val adapter: FeedAdapter, private val feedItem: FeedResult
, private val likeIcon: ImageView,
                        private val likeCount: TextView

) : View.OnClickListener {
    override fun onClick(v: View) {
        feedItem.isLiked = !feedItem.isLiked
        adapter.listener.onFeedAction(feedItem, ReactionType.LIKE)

        if (feedItem.isLiked) {
            feedItem.count.apply {
                likeCount ++
            }
            Glide.with(adapter.context).load(R.drawable.ic_clap_selected).into(likeIcon)
            likeIcon.imageTintList = null
        } else {
            feedItem.count.apply {
                likeCount--
            }
            Glide.with(adapter.context).load(R.drawable.ic_clap_unselected).into(likeIcon)
            likeIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }
        // Writes the plain number, not the convertToK form used at bind, until the row is rebound.
        likeCount.text = feedItem.count.likeCount.toString()
    }

}
