/*
 * Links a live item's seek bar, counted in whole seconds, to the shared player.
 */
package app.feed

import android.widget.SeekBar

class SeekBarListener(private val holder: FeedAdapter.LiveViewHolder) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags seek, and seconds become milliseconds, so progress 42 seeks to 42000.
        if (fromUser)
            holder.adapter.player.seekTo(progress * 1000L)
        if (seekBar != null && progress == seekBar.max)
            holder.updatePlayIcon(false)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
