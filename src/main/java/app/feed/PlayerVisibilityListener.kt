/*
 * Swaps two image views as the shared player changes state, but only while the position given at
 * construction is the adapter's playing position. While the player is set to play, the secondary
 * view shows and the primary hides; otherwise the primary shows and the secondary hides.
 */
package app.feed

import android.widget.ImageView
import app.share.setInvisible
import app.share.setVisible
import com.google.android.exoplayer2.Player

class PlayerVisibilityListener(
    private val feed: FeedAdapter,
    private val position: Int,
    private val primaryView: ImageView,
    private val secondaryView: ImageView
) :
    Player.EventListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (position == feed.playingPosition) {
            // STATE_ENDED shows the primary view even when playWhenReady is true.
            if (playWhenReady && playbackState != Player.STATE_ENDED) {
                primaryView.setInvisible()
                secondaryView.setVisible()
            } else {
                primaryView.setVisible()
                secondaryView.setInvisible()
            }
        }
    }
}
