package app.feed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.share.setInvisible
import app.share.setVisible

class PauseClickListener(
    private val feed: FeedAdapter,
    private val descriptionView: TextView,
    private val primaryIcon: ImageView,
    private val secondaryIcon: ImageView
) : View.OnClickListener {
    /**
     * Ellipsizes the description at its end, pauses the player, then shows the primary icon
     * and hides the secondary one.
     */
    override fun onClick(view: View?) {
        descriptionView.ellipsize = TextUtils.TruncateAt.END
        feed.player.playWhenReady = false
        primaryIcon.setVisible()
        secondaryIcon.setInvisible()
    }
}
