/*
 * Click handler that jumps the live feed to its last item and hides the new-posts bubble, since
 * the newest posts are then on screen.
 */
package app.live.topic

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.share.setGone
import com.lordeza.app.R
import com.lordeza.app.live.IndividualLiveTopicActivity

class ScrollToLatestClickListener(val activity: IndividualLiveTopicActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<RecyclerView>(R.id.liveRecyclerView).scrollToPosition(activity.feedItems.lastIndex)

        activity.findViewById<ImageView>(R.id.newPostsBubble).setGone()
    }
}
