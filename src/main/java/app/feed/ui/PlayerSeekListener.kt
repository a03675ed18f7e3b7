/*
 * Moves the adapter's player to the seek bar's progress, which is used directly as the seek
 * position.
 */
package app.feed.ui

import android.widget.SeekBar

class PlayerSeekListener(private val owner: FeedAdapter) : SeekBar.OnSeekBarChangeListener {
    
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set by code is ignored, so only user drags cause a seek.
        if (fromUser) {
            owner.getPlayer().seekTo(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // intentionally empty
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // intentionally empty
    }
}
