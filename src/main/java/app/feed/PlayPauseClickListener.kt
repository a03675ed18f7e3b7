/*
 * Starts or pauses a live item on the adapter's shared player, choosing the case by the tag on the
 * play/pause icon. The start path prepares a media source from the result's media URI and makes
 * this row the playing position. It then redraws the old and new rows and schedules a runnable
 * that moves the seek bar in whole seconds once a second. Any other tag pauses the player and
 * shows the play icon.
 */
package app.feed

import android.net.Uri
import android.os.Handler
import android.view.View
import app.feed.model.FeedResult
import com.bumptech.glide.Glide
import com.lordeza.app.R

class PlayPauseClickListener(private val holder: FeedAdapter.LiveViewHolder, private val result: FeedResult) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (holder.playPauseIcon.tag) {
            "not playing" -> {
                holder.adapter.player.prepare(FeedAdapter.createMediaSource(holder.adapter, Uri.parse(result.media)))
                holder.updatePlayIcon(true)

                val previousPosition = holder.adapter.playingPosition
                holder.adapter.playingPosition = holder.adapterPosition
                // This stops the updater from the earlier row before a new one replaces it;
                // runnable!! is read only when a handler exists.
                holder.handler?.removeCallbacks(holder.runnable!!)

                holder.adapter.player.playWhenReady = true

                holder.adapter.refreshItem(previousPosition, result)
                holder.adapter.refreshItem(holder.adapter.playingPosition, result)

                val currentPosition = holder.adapter.player.currentPosition.toInt()
                val duration = holder.adapter.player.duration.toInt()

                holder.handler = Handler()
                // The seek bar counts seconds: a result.duration of 90500 gives max 90.
                holder.seekBar.max = (result.duration / 1000).toInt()
                holder.runnable = object : Runnable {
                    override fun run() {
                        if (holder.adapter.player.playWhenReady && currentPosition < duration) {
                            holder.seekBar.progress = holder.adapter.player.currentPosition.toInt() / 1000
                            holder.handler?.postDelayed(this, 1000)
                        } else if (currentPosition == duration)
                            holder.updatePlayIcon(false)
                    }
                }
                holder.handler!!.postDelayed(holder.runnable!!, 1000)
            }
            else -> {
                holder.adapter.player.playWhenReady = false
                Glide.with(holder.itemView).load(R.drawable.ic_live_play).into(holder.playPauseIcon)
            }
        }
    }
}
