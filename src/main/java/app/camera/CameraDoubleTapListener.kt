/*
 * Turns a double tap into a click on the fragment's flip-camera button, and returns true so the
 * detector counts the gesture as consumed.
 */
package app.camera

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import com.lordeza.app.R

class CameraDoubleTapListener(private val fragment: StoryCameraFragment) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent) = true.also { fragment.requireView().findViewById<ImageView>(R.id.flipCameraImageView).callOnClick() }
}
