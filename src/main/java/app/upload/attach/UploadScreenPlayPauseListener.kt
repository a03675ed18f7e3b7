/*
 * Each click toggles the media player between playing and paused and sets the icon to match.
 */
package app.upload.attach

import android.view.View

class UploadScreenPlayPauseListener(private val fragment: UploadScreenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.mediaPlayer.isPlaying) {
            fragment.mediaPlayer.pause()
            fragment.updatePlayPauseIcon(false)
        } else {
            fragment.mediaPlayer.start()
            fragment.updatePlayPauseIcon(true)
        }
    }
}
