package app.comment.ui

import android.view.View

/**
 * A View.OnLongClickListener (Android) which does nothing
 */

object NoOpLongClickListener: View.OnLongClickListener {
    /**
     * Returning true marks the long press as handled, so it is not passed on.
     */
    override fun onLongClick(p0: View?): Boolean {
        // Do nothing
        return true
    }
}
