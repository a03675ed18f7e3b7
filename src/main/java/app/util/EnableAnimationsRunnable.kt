package app.util

class EnableAnimationsRunnable(
    private val recyclerView: androidx.recyclerview.widget.SimpleItemAnimator
) : Runnable {
    /**
     * Sets the same flag as disableAnimationsTemp, but at once and wherever a Runnable is
     * expected.
     */
    override fun run() {
        recyclerView.supportsChangeAnimations = true
    }
}
