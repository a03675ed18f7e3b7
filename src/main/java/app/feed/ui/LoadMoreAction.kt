package app.feed.ui

import com.lordeza.app.fullscreen.FullScreenMusicActivity

class LoadMoreAction(private val activity: FullScreenMusicActivity) : () -> (Unit) {
    override fun invoke() {
        // Loads the next page only while more pages remain, so calling this at the end does nothing.
        if (activity.homeViewModel.hasMore) {
            activity.homeViewModel.getMoreHomeFeedContent()
        }
    }

}
