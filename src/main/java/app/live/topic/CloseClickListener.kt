/*
 * Click handler that closes the live-topic screen by finishing the activity, whichever view was
 * clicked.
 */
package app.live.topic

import android.view.View
import com.lordeza.app.live.IndividualLiveTopicActivity

class CloseClickListener(val activity: IndividualLiveTopicActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
