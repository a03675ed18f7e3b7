/*
 * Links a post row's seek bar to the shared player, treating progress as seconds, and shows the
 * play button again once the bar reaches its end.
 */
package app.feed

import android.widget.SeekBar
import app.share.setInvisible
import app.share.setVisible

class FeedSeekListener(val holder : FeedAdapter.PostViewHolder) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only user drags seek. For example, progress 42 seeks to 42000 ms.
            val position = progress.toLong() * 1000
            holder.adapter.player.seekTo(position)
        }
        if (progress == bar?.max) {
            setVisible(holder.playButton)
            setInvisible(holder.pauseButton)
        }

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
