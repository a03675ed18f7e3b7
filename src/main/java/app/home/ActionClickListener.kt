/*
 * Forwards a click on the attached view to the fragment listener's onComplete, and does nothing
 * when that listener is null.
 */
package app.home

import android.view.View

class ActionClickListener(
    val fragment: HomeFeedFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.listener?.onComplete()
    }
}
