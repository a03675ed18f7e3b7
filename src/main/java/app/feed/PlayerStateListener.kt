/*
 * Keeps the play icon in step with the shared player, but only for the row at the adapter's
 * playing position. playWhenReady decides whether the icon shows playing or not, and every state
 * change is logged.
 */
package app.feed

import app.share.logParams
import com.google.android.exoplayer2.Player

class PlayerStateListener(private val holder: FeedAdapter.LiveViewHolder) :
    Player.EventListener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        val position = holder.adapterPosition
        if (position == holder.adapter.playingPosition) {
            if (playWhenReady)
                holder.updatePlayIcon(true)
            else
                holder.updatePlayIcon(false)
        }
        logParams("Play: $playWhenReady and $playbackState")
    }
}
