/*
 * Installs the stop button's click handler from a coroutine, one second after setUp is called. On
 * tap, the handler pauses or stops the MediaRecorder and asks the media scanner to index the
 * output file. It then runs the hands-free reset, moves the UI into its preparing or playback
 * state and cancels the timer. Finally it shows the next button only in NORMAL mode.
 */
package app.upload.attach

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.VoiceMode
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import kotlinx.coroutines.delay

class StopButtonSetup(private val fragment: RecordingFragment) {

        suspend fun setUp(){
            // Taps on the stop button during this first second do not run the handler below.
            delay(1000)

            fragment.requireView().findViewById<ImageView>(R.id.stopButton).setOnClickListener {
                // Exceptions from pause or stop, such as those MediaRecorder throws when called in
                // the wrong state, are only printed. The scan, UI and timer steps below still run.
                try {
                    // In NORMAL mode on API 24+ the recorder is paused so
                    // RecordButtonClickListener can resume it. Below 24, which has no pause, and
                    // in other modes the recorder is stopped.
                    if (fragment.voiceMode == VoiceMode.NORMAL) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fragment.hasPaused = true
                            fragment.isPaused = true
                            fragment.mediaRecorder.pause()
                        } else {
                            fragment.mediaRecorder.stop()
                        }
                    } else {
                        fragment.mediaRecorder.stop()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (fragment.outputFile != null){
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(fragment.outputFile)
                    LordezaApp.getInstance().sendBroadcast(intent)
                }

                if (fragment.voiceMode == VoiceMode.HANDS_FREE){
                    fragment.resetHandsFree()
                    fragment.handler.post(fragment.handsFreeStopRunnable)
                }

                // NORMAL mode cancels only the task, so RecordButtonClickListener can schedule a
                // new one on the same Timer when resuming. The other modes also cancel the Timer,
                // after which it cannot be scheduled again.
                if (fragment.voiceMode == VoiceMode.NORMAL) {
                    fragment.setUiState(
                        isPreparing = true,
                        isRecording = false,
                        isPlayingRecorded = false
                    )
                    fragment.timerTask.cancel()
                } else {
                    fragment.setUiState(
                        isPreparing = false,
                        isRecording = false,
                        isPlayingRecorded = true
                    )
                    fragment.timer.cancel()
                    fragment.timerTask.cancel()
                }

                fragment.requireView().findViewById<TextView>(R.id.normalNextButton).setVisibility(if (fragment.voiceMode == VoiceMode.NORMAL) View.VISIBLE else View.GONE)

            }
        }

}
