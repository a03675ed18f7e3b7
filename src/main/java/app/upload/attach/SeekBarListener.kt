/*
 * Seeks the recorded-audio player when the user drags the seek bar and resumes playback there;
 * progress changes made by code are ignored.
 */
package app.upload.attach

import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.lordeza.app.R

class SeekBarListener(private val fragment: RecordingFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Progress counts seconds, so 7 seeks to 7000 ms. The pause icon is loaded only when
            // playbackTimer is non-null.
            fragment.audioPlayer.seekTo(progress * 1000)
            fragment.audioPlayer.start()

            if (fragment.playbackTimer!=null){
                Glide.with(fragment.requireContext())
                    .load(R.drawable.ic_pause_red)
                    .into(fragment.requireView().findViewById<android.widget.ImageView>(R.id.playPauseIconInUploading))
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Do nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Do nothing
    }
}
