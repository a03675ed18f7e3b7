package app.upload.attach

import android.view.View

class PlayPauseClickListener2(private val fragment: UploadScreenFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // The icon flag follows the new state: true after start, false after pause.
        if (fragment.mediaPlayer.isPlaying) {
            fragment.mediaPlayer.pause()
            fragment.updatePlayPauseIcon(false)
        } else {
            fragment.mediaPlayer.start()
            fragment.updatePlayPauseIcon(true)
        }
    }
}
