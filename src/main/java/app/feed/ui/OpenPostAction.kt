/*
 * Opens the full-screen player for a tapped post, passing a copy of the adapter's list and the
 * tapped position.
 */
package app.feed.ui

import app.feed.model.FeedResult
import com.lordeza.app.fullscreen.FullScreenMusicActivity

class OpenPostAction(private val fragment: IndividualPodcastFragment) : (FeedResult, Int) -> (Unit) {
    override fun invoke(it: FeedResult, position: Int) {
        val intent = FullScreenMusicActivity.createListIntent(fragment.requireContext(), ArrayList(fragment.adapter.list), position, true)
        fragment.startActivity(intent)
    }

}
