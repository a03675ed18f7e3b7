package app.upload.attach

import android.view.View
import com.lordeza.app.R

class PlayPauseClickListener(private val fragment: RecordingFragment) : View.OnClickListener{

    override fun onClick(view: View) {
        // The drawable names the next tap's action: the play icon after pausing, the pause icon
        // after starting.
        if (fragment.audioPlayer.isPlaying) {
            fragment.audioPlayer.pause()
            k.i.a.b.g(fragment)
                .q(R.drawable.ic_play_red)
                .O(fragment.requireView().findViewById(R.id.playPauseIconInUploading))
        } else {
            fragment.audioPlayer.start()
            k.i.a.b.g(fragment)
                .q(R.drawable.ic_pause_red)
                .O(fragment.requireView().findViewById(R.id.playPauseIconInUploading))
        }
    }
}
