/*
 * Timer task that hops onto the given handler's thread on each tick and, while the activity is
 * recording, shows and advances the elapsed recording time.
 */
package app.live.topic

import android.os.Handler
import com.lordeza.app.R
import com.lordeza.app.custom.AudioRecordView
import com.lordeza.app.live.IndividualLiveTopicActivity
import java.util.Date
import java.util.TimerTask

class ElapsedTimeTask(val activity: IndividualLiveTopicActivity, val handler: Handler) : TimerTask() {
    override fun run() {
        handler.post {
            if (activity.recording) {
                // recordingTime counts seconds, so it is multiplied by 1000 to give Date its
                // milliseconds.
                activity.findViewById<AudioRecordView>(R.id.recordingLayout).setDurationText(activity.timeFormat.format(Date(activity.recordingTime * 1000)))
                // Advances after display, so the first tick shows the starting count.
                activity.recordingTime++
            }
        }
    }
}
