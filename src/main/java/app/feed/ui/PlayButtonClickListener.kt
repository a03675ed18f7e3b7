package app.feed.ui

import android.view.View
import android.widget.ImageView
import app.feed.model.FeedResult
import app.share.setInvisible

class PlayButtonClickListener(private val adapter: FeedAdapter,
                        private val playButton:ImageView,
                        private val position: Int,
                        private val feedItem: FeedResult) : View.OnClickListener {
    /**
     * Loads this item but leaves it paused. `pausePlayer` also makes later prepares start paused.
     * A tap or a scroll to a new row ends that.
     */
    override fun onClick(v: View) {
        playButton.setInvisible()
        val previousPosition = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.prepareMedia(feedItem)
        adapter.pausePlayer()
        // Rebinds both the old and new selected rows with the item as payload. When the positions
        // match, the same row is notified twice.
        adapter.notifyItemChanged( previousPosition, feedItem)
        adapter.notifyItemChanged( adapter.selectedPosition, feedItem)

    }

}
