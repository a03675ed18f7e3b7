package app.feed

import android.widget.ImageView
import app.share.setInvisible
import app.share.setVisible
import k.m.a.b.a0

class PlayerVisibilityListener(
    private val feed: FeedAdapter,
    private val position: Int,
    private val primaryView: ImageView,
    private val secondaryView: ImageView
) :
    a0.a {

    override fun e(playWhenReady: Boolean, playbackState: Int) {
        // position is fixed at construction, so this row reacts only while playingPosition still
        // equals it.
        if (position == feed.playingPosition) {
            // State 4 shows the primary view even when playWhenReady is true.
            if (playWhenReady && playbackState != 4) {
                primaryView.setInvisible()
                secondaryView.setVisible()
            } else {
                primaryView.setVisible()
                secondaryView.setInvisible()
            }
        }
    }
}
