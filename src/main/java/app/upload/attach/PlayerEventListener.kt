/*
 * Keeps a preview's play button in step with an ExoPlayer. When ready, the button hides while
 * playing and shows while paused.
 */
package app.upload.attach

import android.widget.ImageView
import app.share.logParams
import app.share.setInvisible
import app.share.setVisible
import com.lordeza.app.R
import com.google.android.exoplayer2.Player

class PlayerEventListener (private val fragment: PostPreviewFragment) :
    Player.EventListener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        logParams(playbackState)
        if (playbackState == Player.STATE_READY) {
            if (playWhenReady) fragment.view?.findViewById<ImageView>(R.id.playButton)?.setInvisible()
            else fragment.view?.findViewById<ImageView>(R.id.playButton)?.setVisible()
        }
        if (playbackState == Player.STATE_ENDED) {
            fragment.view?.findViewById<ImageView>(R.id.playButton)?.setVisible()
            // On end, the same audio is prepared again but left paused, so the next press plays it
            // anew.
            fragment.player.prepare(fragment.buildMediaSource(fragment.previewResponse?.audioUri))
            fragment.player.playWhenReady = false
        }
    }
}
