package app.feed.ui

import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import k.m.a.b.a0
import k.m.a.b.i0
import k.m.a.b.j
import k.m.a.b.q0.y
import k.m.a.b.s0.g
import k.m.a.b.x

/**
 * Tracks one adapter position and switches its thumbnail and container as the playback state
 * changes.
 */
class PlayerStateListener(
    private val owner: FeedAdapter,
    private val position: Int,
    private val thumbnail: ImageView,
    private val container: FrameLayout
) : a0.a {

    override fun y(trackSelections: x) {
        super.y(trackSelections)
    }

    override fun k(timeline: i0, manifest: Any?, reason: Int) {
        super.k(timeline, manifest, reason)
    }

    override fun c() {
        super.c()
    }

    override fun t(trackGroups: y, trackSelections: g) {
        super.t(trackGroups, trackSelections)
    }

    override fun m(error: j) {
        super.m(error)
    }

    override fun f(isLoading: Boolean) {
        super.f(isLoading)
    }

    override fun l(buffering: Int) {
        super.l(buffering)
    }

    override fun w(durationMs: Boolean) {
        super.w(durationMs)
    }

    override fun g(reportedPosition: Int) {
        super.g(reportedPosition)
    }

    /**
     * States other than 4, 3 and 2 change nothing.
     */
    override fun e(playWhenReady: Boolean, playbackState: Int) {

        when {
            playbackState == 4 && owner.animationDrawable != null -> {
                // Never advances past the last item, and never while autoPlay is already false.
                if (owner.selectedPosition == owner.itemCount - 1 || !owner.autoPlay) {
                    return
                }
                // autoPlay stays false for 1000 ms, so repeated state-4 reports in that window
                // return early.
                owner.autoPlay = false
                owner.recyclerView?.o0(owner.selectedPosition + 1)
                Handler().postDelayed({
                    owner.autoPlay = true
                }, 1000)
            }

            playbackState == 3 -> {
                // Only the selected position's listener touches its thumbnail, but every listener
                // hides its container.
                if (this@PlayerStateListener.position == owner.selectedPosition) {
                    if (playWhenReady) {
                        thumbnail.setInvisible()
                    } else {
                        thumbnail.setVisible()
                    }
                }
                container.setGone()
            }

            playbackState == 2 -> {
                thumbnail.setInvisible()
                container.setVisible()
            }

        }
    }
}
