package app.upload.attach

import android.widget.SeekBar

/**
 * Keeps the media player and play/pause icon in step with the seek bar, whose progress counts
 * seconds.
 */
class PlaybackSeekListener(private val fragment: UploadScreenFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        if (fromUser) {
            // Seconds are converted to milliseconds, so progress 12 seeks to 12000.
            fragment.mediaPlayer.seekTo(progress * 1000)
            fragment.updatePlayPauseIcon(true)
        }
        seekBar?.let {
            // Reaching max, whether by dragging or playback updates, shows the paused icon.
            if (progress == seekBar.max) {
                fragment.updatePlayPauseIcon(false)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // No action needed for start tracking touch
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // No action needed for stop tracking touch
    }
}
