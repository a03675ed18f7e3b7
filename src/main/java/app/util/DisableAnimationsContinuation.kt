package app.util

import kotlinx.coroutines.delay

// Sets the flag back after one second
suspend fun disableAnimationsTemp(recyclerView: h1.w.b.v) {
    // Suspends for one second without blocking. If cancelled before then, the flag is left
    // unchanged.
    delay(1000L)
    recyclerView.g = true
}
