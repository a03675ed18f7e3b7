/*
 * No-argument function object that hides the new-posts bubble, usable wherever a () -> Unit
 * callback is expected.
 */
package app.live.topic

import android.widget.ImageView
import app.share.setGone
import com.lordeza.app.R
import com.lordeza.app.live.IndividualLiveTopicActivity

class NewPostsBubbleHider(val activity: IndividualLiveTopicActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.findViewById<ImageView>(R.id.newPostsBubble).setGone()
    }
}
