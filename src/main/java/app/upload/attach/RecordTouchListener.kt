/*
 * Turns press-and-hold on the record area into start and stop actions. A press records the
 * touch-down time, clicks the start button, shows the pre-recording timer, vibrates while
 * hasVibrated is unset and turns the gallery player down. A release in NORMAL mode clicks the stop
 * button and, below API 24, also clicks the next button. Fields on RecordingFragment
 * (touchDownTime, hasPaused, hasVibrated) carry state from the press to the release.
 */
package app.upload.attach

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.share.setGone
import app.share.setVisible
import app.util.VoiceMode
import com.lordeza.app.R
import kotlinx.coroutines.delay

class RecordTouchListener(private val fragment: RecordingFragment) : View.OnTouchListener{

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        val api = Build.VERSION.SDK_INT

        // This runs on every touch event, including the ones that end up unhandled.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.modeLayout).setGone()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.touchDownTime = System.currentTimeMillis() // Record the time of the touch down event
                fragment.requireView().findViewById<ImageView>(R.id.startRecordingButton).callOnClick()

                fragment.requireView().findViewById<TextView>(R.id.timerTextInPreRecording).setVisible()
                fragment.requireView().findViewById<TextView>(R.id.normalNextButton).isVisible = false

                // The flag is set after the first 100 ms buzz, so later presses stay silent while
                // it remains set.
                if (!fragment.hasVibrated) {
                    val vibrator = fragment.requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                100,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(100)
                    }
                    fragment.hasVibrated = true
                }

                val audioGalleryFragment = fragment.getAudioGalleryFragment()
                // Lower the gallery player's volume while recording
                runCatching {
                    val audioPlayer = audioGalleryFragment.audioAdapter.player
                    audioPlayer.volume = 0.05f
                }

                // Consuming ACTION_DOWN is what makes the later ACTION_UP reach this listener.
                return true
            }
            MotionEvent.ACTION_UP -> {

                // Once the finished-recording layout is shown, releases are consumed and ignored.
                if (fragment.requireView().findViewById<View>(R.id.finishedRecordingLayout).isVisible){
                    return true
                }

                if (fragment.voiceMode == VoiceMode.NORMAL){
                    val touchUpTime = System.currentTimeMillis() // Record the time of the touch up event
                    val heldTime = touchUpTime - fragment.touchDownTime
                    val hasReleasedImmediately = heldTime < 1000 // Check if released within 1 second
                    // A quick release still places the stop click 1100 ms after touch-down: held
                    // 300 ms, it waits 800 ms more. This also clears the 1000 ms that
                    // StopButtonSetup.setUp waits before installing the stop handler.
                    if (hasReleasedImmediately) {
                        fragment.hasPaused = true
                        fragment.lifecycleScope.launchWhenStarted {
                            delay(1100 - heldTime)
                            fragment.requireView().findViewById<ImageView>(R.id.stopButton)
                                .callOnClick()
                            view.isClickable = false
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                fragment.requireView().findViewById<TextView>(R.id.normalNextButton)
                                    .callOnClick()
                            }
                        }
                    } else {
                        fragment.requireView().findViewById<ImageView>(R.id.stopButton).callOnClick()
                        view.isClickable = false
                        fragment.hasPaused = true
                    }

                    // Below API 24, a hold longer than 1000 ms moves to the next step here; quick
                    // releases do it inside the delayed coroutine instead.
                    if (api < Build.VERSION_CODES.N) {
                        if (heldTime > 1000) {
                            fragment.requireView().findViewById<TextView>(R.id.normalNextButton)
                                .callOnClick()
                        }
                    }
                    return true
                }

            }
        }
        // Other actions, and releases outside NORMAL mode, are left unconsumed.
        return false  // Return false if no action was handled.
    }
}
