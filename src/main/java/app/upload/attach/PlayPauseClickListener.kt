/*
 * Toggles the recorded-audio player between playing and paused on each tap and loads the matching
 * icon into the upload screen's play/pause image: the play icon after pausing, the pause icon
 * after starting.
 */
package app.upload.attach

import android.view.View
import com.bumptech.glide.Glide
import com.lordeza.app.R

class PlayPauseClickListener(private val fragment: RecordingFragment) : View.OnClickListener{

    override fun onClick(view: View) {
        // The branch is chosen by the player's own isPlaying state, not by which icon is showing.
        if (fragment.audioPlayer.isPlaying) {
            fragment.audioPlayer.pause()
            Glide.with(fragment)
                .load(R.drawable.ic_play_red)
                .into(fragment.requireView().findViewById<android.widget.ImageView>(R.id.playPauseIconInUploading))
        } else {
            fragment.audioPlayer.start()
            Glide.with(fragment)
                .load(R.drawable.ic_pause_red)
                .into(fragment.requireView().findViewById<android.widget.ImageView>(R.id.playPauseIconInUploading))
        }
    }
}
