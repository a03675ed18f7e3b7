/*
 * Hides the tutorial overlay, the tutorialView CoordinatorLayout, when the attached view is
 * clicked. Further clicks just set it gone again.
 */
package app.home

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.share.setGone
import com.lordeza.app.R

class TutorialDismissListener(
    val fragment: HomeFeedFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val layout = fragment.requireView().findViewById<CoordinatorLayout>(R.id.tutorialView)
        app.share.setGone(layout)
    }
}
