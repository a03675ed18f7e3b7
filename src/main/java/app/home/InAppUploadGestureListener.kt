/*
 * Lets the user dismiss the in-app uploading banner on the home fragment with a double tap.
 * Returning true marks the gesture as consumed.
 */
package app.home

import android.view.GestureDetector
import android.view.MotionEvent
import app.share.setGone
import kotlinx.android.synthetic.main.fragment_home.*

class InAppUploadGestureListener(private val fragment: HomeFragment) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        fragment.inAppUploadingLayout.setGone()
        return true
    }
}
