/*
 * Receives each loaded page of FeedResult items from LiveData and appends it to the feed adapter.
 * It then hides the progress animation, shows no-results when the adapter is still empty, and
 * re-enables swipe-to-refresh with the spinner stopped.
 */
package app.home

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.model.FeedResult
import app.util.AppPrefs
import com.airbnb.lottie.LottieAnimationView
import app.share.setGone
import com.lordeza.app.R

class PostListObserver<T>(
    val fragment: HomeFeedFragment,
) : Observer<T> {

    override fun onChanged(t: T) {
        var items = t as List<FeedResult>
        // Shuffling happens only outside the home feed and only when the shuffle_content
        // preference is on. It reorders just this page, never items already in the adapter.
        if (!fragment.isHomeFeed && AppPrefs.prefs.getBoolean("shuffle_content", false)) {
            items = items.shuffled()
        }
        fragment.feedAdapter.appendItems(items)
        val lottieView = fragment.requireView().findViewById<LottieAnimationView>(R.id.progress)
        app.share.setGone(lottieView)
        // The adapter's loading flag mirrors hasMore, so it becomes false once the last page has
        // arrived.
        fragment.feedAdapter.loading = fragment.homeViewModel.hasMore
        if (fragment.feedAdapter.itemCount == 0) {
            fragment.showNoResultsFound()
        }
        var refreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        refreshLayout.isEnabled = true
        refreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        refreshLayout.isRefreshing = false
    }
}
