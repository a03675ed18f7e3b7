/*
 * Passes every touch on a view to a gesture detector and returns the detector's consumed result.
 */
package app.home

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = detector.onTouchEvent(event)
}
