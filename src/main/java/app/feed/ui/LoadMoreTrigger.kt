package app.feed.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LoadMoreTrigger(private val fragment: IndividualPodcastFragment) : () -> (Unit) {
    override fun invoke() {
        if (fragment.hasLoaded) {
            // Cleared before loading, so repeated calls start only one load until it finishes.
            fragment.hasLoaded = false
            fragment.lifecycleScope.launch {
                loadMoreContinuation(fragment)
            }
        }
    }

}
