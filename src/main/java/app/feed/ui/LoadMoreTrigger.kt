/*
 * Starts loading the next podcast page while one remains.
 */
package app.feed.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LoadMoreTrigger(private val fragment: IndividualPodcastFragment) : () -> (Unit) {
    override fun invoke() {
        if (fragment.hasMorePages) {
            // Clearing the flag first means repeated triggers launch no second load until the flag
            // is set again.
            fragment.hasMorePages = false
            fragment.lifecycleScope.launch {
                loadMorePodcastContent(fragment)
            }
        }
    }

}
