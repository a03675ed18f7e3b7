/*
 * Each tick posts to the handler, writes elapsedSeconds through the fragment's timeFormat into
 * both timer labels, and then adds one second unless recording is paused.
 */
package app.upload.attach

import android.os.Handler
import android.widget.TextView
import com.lordeza.app.R
import java.util.Date
import java.util.TimerTask

class TimerTickTask(private val fragment:RecordingFragment, private val handler: Handler) : TimerTask(){

    override fun run() {
        handler.post {
            // The label shows the count from before this tick's increment; 65 becomes Date(65000).
            fragment.view?.findViewById<TextView>(R.id.timerText)?.text = fragment.timeFormat.format((Date(fragment.elapsedSeconds * 1000)))
            fragment.view?.findViewById<TextView>(R.id.timerTextInPreRecording)?.text = fragment.view?.findViewById<TextView>(R.id.timerText)?.text
            if (!fragment.isPaused) {
                fragment.elapsedSeconds++
            }
        }
    }

}
