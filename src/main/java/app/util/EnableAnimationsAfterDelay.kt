package app.util

import kotlinx.coroutines.delay

// Sets the flag back after one second
suspend fun enableAnimationsAfterDelay(itemAnimator: androidx.recyclerview.widget.SimpleItemAnimator) {
    // Suspends for one second without blocking. If cancelled before then, the flag is left
    // unchanged.
    delay(1000L)
    itemAnimator.supportsChangeAnimations = true
}
