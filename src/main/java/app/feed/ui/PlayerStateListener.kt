/*
 * Shows or hides one feed item's thumbnail and container view as its player changes state, and
 * scrolls on to the next item when playback ends. Each instance is bound to one adapter position,
 * thumbnail and container. Its other callbacks only call the default implementations. It reads and
 * writes the adapter's shared autoPlay flag and selectedPosition, so every listener created for
 * the adapter works on that same state.
 */
package app.feed.ui

import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.PlaybackParameters

class PlayerStateListener(
    private val owner: FeedAdapter,
    private val position: Int,
    private val thumbnail: ImageView,
    private val container: FrameLayout
) : Player.EventListener {

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    /**
     * States other than ENDED, READY and BUFFERING change nothing.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when {
            playbackState == Player.STATE_ENDED -> {
                // Playback never advances past the last item, for example selectedPosition 4 of 5
                // items, and never advances while autoPlay is off.
                if (owner.selectedPosition == owner.itemCount - 1 || !owner.autoPlay) {
                    return
                }
                // autoPlay stays false for 1000 ms, so repeated STATE_ENDED reports in that window
                // return early.
                owner.autoPlay = false
                // If recyclerView is null nothing scrolls, but autoPlay is still switched back on
                // after the delay.
                owner.recyclerView?.smoothScrollToPosition(owner.selectedPosition + 1)
                // Handler() uses the calling thread's looper, which runs the re-enable 1000 ms
                // later.
                Handler().postDelayed({
                    owner.autoPlay = true
                }, 1000)
            }

            playbackState == Player.STATE_READY -> {
                // Only the selected item toggles its thumbnail by playWhenReady, but every item
                // hides its container once ready.
                if (this@PlayerStateListener.position == owner.selectedPosition) {
                    if (playWhenReady) {
                        thumbnail.setInvisible()
                    } else {
                        thumbnail.setVisible()
                    }
                }
                container.setGone()
            }

            playbackState == Player.STATE_BUFFERING -> {
                // Buffering hides the thumbnail and shows the container whichever position is
                // selected.
                thumbnail.setInvisible()
                container.setVisible()
            }

        }
    }
}
