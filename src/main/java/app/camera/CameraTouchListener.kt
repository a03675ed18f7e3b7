/*
 * Passes every touch on a view to a GestureDetector and reports it handled only when the detector
 * consumed it.
 */
package app.camera

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class CameraTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return  gestureDetector.onTouchEvent(motionEvent)
    }
}
