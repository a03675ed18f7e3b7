/*
 * Animator listener for the full-screen image screen. When the animation starts it looks up the
 * rounded image view, then defers to the default handler.
 */
package app.feed.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.lordeza.app.R
import com.lordeza.app.fullscreen.FullScreenImageActivity

class RoundedImageAnimatorListener(private val activity: FullScreenImageActivity) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        val roundedImage = activity.findViewById<ImageView>(R.id.roundedImage)
        roundedImage.visibility
        super.onAnimationStart(animation)
    }

}
