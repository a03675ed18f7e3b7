/*
 * Shows one image full screen with pinch zoom. When opened from a profile, it plays an arc
 * shared-element transition from a circle-cropped copy of the image. On back, it shrinks the full
 * image with a circular reveal toward that copy's center. Otherwise the enter transition is
 * postponed until Glide finishes, or fails, loading the full image. The fromProfile flag read in
 * onCreate also steers onBackPressed.
 */
package com.lordeza.app.fullscreen

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionSet
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import app.feed.ui.ImageRevealTransitionListener
import app.feed.ui.RoundedImageAnimatorListener
import app.share.BaseActivity
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import com.lordeza.app.R
import com.ablanco.zoomy.Zoomy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.activity_full_screen_image.*

class FullScreenImageActivity : BaseActivity() {

    private var fromProfile = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_full_screen_image)

        // Attach the touch handler to the full-size image
        Zoomy.Builder(this).target(image).register()

        val link = intent.getStringExtra("link")
        // Kept in a field because onBackPressed reads it again.
        fromProfile = intent.getBooleanExtra("fromProfile", false)

        // If clicked on image from profile
        if (fromProfile) {
            // The circle-cropped copy shown in roundedImage is the small image the arc transition
            // starts from.
            Glide.with(this).load(link).circleCrop().into(roundedImage)

            //Setup The Transitions
            val arc = TransitionInflater.from(this@FullScreenImageActivity).inflateTransition(R.transition.arc)
            val revealTransition = TransitionSet().apply {
                addTransition(arc)
                // Both transition sets run 380 ms with ease-in-out timing.
                duration = 380
                interpolator = AccelerateDecelerateInterpolator()
                addListener(ImageRevealTransitionListener(this@FullScreenImageActivity, arc))
            }
            val returnTransition = TransitionSet().apply {
                addTransition(arc)
                duration = 380
                interpolator = AccelerateDecelerateInterpolator()
                // The return set waits 200 ms, has no reveal listener, and serves as both the exit
                // and the return transition.
                startDelay = 200
            }
            window.sharedElementEnterTransition = revealTransition
            window.sharedElementExitTransition = returnTransition
            window.sharedElementReturnTransition = returnTransition

        } else if (fromProfile) {
            image.setVisible()
        } else {
            // Holds the window's enter animation until the full image has loaded, so it does not
            // animate an empty view. The Glide listener below resumes it.
            supportPostponeEnterTransition()
            roundedImage.setGone()
            image.setVisible()
        }



        //Load the original Image to display at full screen
        val fullImageRequest = Glide.with(this).load(link)
        val fullImageListener = object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // The transition is resumed on success and on failure alike, so the screen cannot
                // stay waiting.
                startPostponedEnterTransition()
                // Returning false leaves the request unhandled by the listener, so Glide still
                // sets the result into image.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                startPostponedEnterTransition()
                return false
            }

        }
        // Replace any earlier listeners with this one
        fullImageRequest.listener(fullImageListener)
        fullImageRequest.into(image)


        backArrow.setOnClickListener { onBackPressed() }

    }


    // Adds half the width and height to the view's x and y. For example, x 100 and width 51 give
    // 100 + 25 = 125, because width / 2 is integer division.
    fun getCenter(view: View): Pair<Float, Float> = with(view) {

        val centerRevealX = x + width / 2
        val centerRevealY = y + height / 2
        Pair(centerRevealX, centerRevealY)
    }

    override fun onBackPressed() {
        // The default back handling runs first, and the profile reveal starts after it.
        super.onBackPressed()
        if (fromProfile) {
            roundedImage.setInvisible()
            val roundedImageCenter = getCenter(roundedImage)
            // Then hide the full image using a circular reveal towards the rounded image's center
            val anim = ViewAnimationUtils.createCircularReveal(image, roundedImageCenter.first.toInt(), roundedImageCenter.second.toInt(), image.width.toFloat(), 0f)
            // The 400 ms reveal shrinks the radius from the image's width down to 0.
            anim.duration = 400
            anim.addListener(RoundedImageAnimatorListener(this))
            anim.start()

        }
    }

    override fun onDestroy() {
        // Clears the touch handler that Zoomy attached to image in onCreate.
        image.setOnTouchListener(null)
        super.onDestroy()
    }
}
