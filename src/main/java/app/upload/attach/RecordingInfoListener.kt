/*
 * When the recorder reports that its maximum duration was reached, this blocks further input on
 * the pre-recording animation container and clicks the next button. Every other info code is
 * ignored.
 */
package app.upload.attach

import android.media.MediaRecorder
import android.widget.FrameLayout
import android.widget.TextView
import com.lordeza.app.R

class RecordingInfoListener(private val fragment: RecordingFragment) : MediaRecorder.OnInfoListener {

    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            val animContainer = fragment.requireView().findViewById<FrameLayout>(R.id.preRecordingAnimContainer)
            // Clearing clickability and both focus flags leaves the container unable to take more
            // taps.
            animContainer.isClickable = false
            animContainer.isFocusable = false
            animContainer.isFocusableInTouchMode = false
            fragment.requireView().findViewById<TextView>(R.id.normalNextButton).callOnClick()
        }
    }
}
