package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A touch listener that turns horizontal flings into showNextFilter (right to left) and
 * showPreviousFilter (left to right). The touch is consumed so the whole fling reaches it.
 */
open class SwipeGestureListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            if (abs(dx) < SWIPE_DISTANCE || abs(dx) < abs(e2.y - start.y)) return false
            if (dx < 0) showNextFilter() else showPreviousFilter()
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    protected open fun showNextFilter() {}

    protected open fun showPreviousFilter() {}

    private companion object {
        const val SWIPE_DISTANCE = 100
    }
}
