package app.feed

import app.share.logParams
import k.m.a.b.a0

class PlayerStateListener(private val holder: FeedAdapter.LiveViewHolder) :
    a0.a {
    override fun e(playWhenReady: Boolean, playbackState: Int) {
        val position = holder.e()
        // Only the row at the adapter's playing position updates its icon; other rows ignore the
        // event.
        if (position == holder.adapter.playingPosition) {
            if (playWhenReady)
                holder.updatePlayIcon(true)
            else
                holder.updatePlayIcon(false)
        }
        logParams("Play: $playWhenReady and $playbackState")
    }
}
