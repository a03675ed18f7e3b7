/*
 * Forwards a click to the holder's user image, so that image's own click handler runs.
 */
package app.feed

import android.view.View

class ClickDelegateListener(private val holder: FeedAdapter.LiveViewHolder) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        holder.userImage.callOnClick()
    }
}
