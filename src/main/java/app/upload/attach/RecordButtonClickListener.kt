/*
 * Starts or resumes recording when the record button is tapped. It hides the mode picker,
 * schedules the stop button's setup, drives the recorder and the once-a-second timer, and then
 * switches the UI into its recording state.
 */
package app.upload.attach

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.share.setGone
import com.lordeza.app.R
import java.util.Timer

class RecordButtonClickListener(private val fragment: RecordingFragment) : View.OnClickListener{

    override fun onClick(view: View) {

        fragment.requireView().findViewById<ConstraintLayout>(R.id.modeLayout).setGone()

        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            StopButtonSetup(fragment).setUp()
        }

        // Resuming needs API 24+, where MediaRecorder.pause and resume exist. The existing Timer
        // can be reused here because the NORMAL-mode stop path cancels only the task.
        if (fragment.hasPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragment.mediaRecorder.resume()
            fragment.isPaused = false
            val handler = Handler(Looper.getMainLooper())
            fragment.timerTask = TimerTickTask(fragment, handler)
            fragment.timer.schedule(fragment.timerTask, 0, 1000)
        } else {
            Handler().postDelayed({
                fragment.mediaRecorder.prepare()
                fragment.mediaRecorder.start()
            }, 0)

            // A fresh Timer and task are created here, because a cancelled Timer or TimerTask
            // cannot be scheduled again.
            fragment.timer = Timer()
            val handler = Handler(Looper.getMainLooper())
            fragment.timerTask = TimerTickTask(fragment, handler)
            fragment.timer.schedule(fragment.timerTask, 0, 1000)
        }

        fragment.setUiState(isPreparing = false, isRecording = true, isPlayingRecorded = false)

    }

}
