/*
 * When a window transition ends, this reveals the full image with a circular animation that starts
 * at the center of the rounded image view. The other transition callbacks do nothing.
 */
package app.feed.ui

import android.transition.Transition
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import com.lordeza.app.R
import com.lordeza.app.fullscreen.FullScreenImageActivity

class ImageRevealTransitionListener(
    private val activity: FullScreenImageActivity,
    exit: Transition
) : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) {
        val view = activity.findViewById<ImageView>(R.id.roundedImage)
        // The center comes from activity.getCenter and is truncated to whole pixels to give the
        // reveal origin.
        val (x, y) = activity.getCenter(view)

        val img = activity.findViewById<ImageView>(R.id.image)
        // The radius grows from 0 to the image's width over 400 ms.
        ViewAnimationUtils.createCircularReveal(
            img, x.toInt(), y.toInt(), 0f,
            activity.findViewById<ImageView>(R.id.image).width.toFloat()
        ).apply {
            duration = 400
            // The image is made visible before start() so the reveal has a visible view to
            // animate.
            activity.findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
        }.start()



    }

    override fun onTransitionResume(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionStart(transition: Transition) {
    }
}
