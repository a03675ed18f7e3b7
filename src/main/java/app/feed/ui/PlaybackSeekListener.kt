/*
 * Moves the adapter's player when the user drags a feed item's seek bar. It shows the play button
 * once progress reaches the bar's maximum.
 */
package app.feed.ui

import android.widget.SeekBar
import app.share.setVisible

class PlaybackSeekListener(private val holder: FeedAdapter.FeedViewHolder) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is in seconds, the player position in milliseconds
        if (fromUser) holder.adapter.getPlayer().seekTo(progress.toLong() * 1000)
        // This check also runs for programmatic progress updates.
        if (seekBar?.max == progress) holder.playButton.setVisible()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
