package app.util

class EnableAnimationsRunnable(
    private val recyclerView: h1.w.b.v
) : Runnable {
    /**
     * Sets the same flag as disableAnimationsTemp, but at once and wherever a Runnable is
     * expected.
     */
    override fun run() {
        recyclerView.g = true
    }
}
