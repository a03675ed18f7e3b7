package app.util

class EnableAnimationsRunnable(
    private val itemAnimator: androidx.recyclerview.widget.SimpleItemAnimator
) : Runnable {
    /**
     * Sets the same flag as enableAnimationsAfterDelay, but at once and wherever a Runnable is
     * expected.
     */
    override fun run() {
        itemAnimator.supportsChangeAnimations = true
    }
}
