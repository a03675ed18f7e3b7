/*
 * Hides the post tooltip image when run; does nothing if the fragment has no view.
 */
package app.profile.ui

import android.widget.ImageView
import app.share.setGone
import com.lordeza.app.R

class HideTooltipRunnable(val fragment: ProfileFragment) : Runnable {

    override fun run() {
        fragment.view?.findViewById<ImageView>(R.id.postTooltip)?.setGone()
    }

}
