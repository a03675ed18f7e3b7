/*
 * Handles pull-to-refresh by showing the progress animation and hiding the no-results view. It
 * empties the adapter, resets the view model's paging and calls loadFeed to start again from the
 * first page.
 */
package app.home

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import app.share.setGone
import app.share.setVisible
import com.lordeza.app.R

class RefreshListener(
    val fragment: HomeFeedFragment,
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val refreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // Stays disabled until PostListObserver or LoadErrorObserver re-enables it, so a second
        // pull can't overlap a load.
        refreshLayout.isEnabled = false
        val lottieView = fragment.requireView().findViewById<LottieAnimationView>(R.id.progress)
        lottieView.setVisible()
        val constraintLayout = fragment.requireView().findViewById<ConstraintLayout>(R.id.noResultsFound)
        app.share.setGone(constraintLayout)
        val currentItems = fragment.feedAdapter.feedItems
        // The list is cleared in place and reported with notifyDataSetChanged, since every row is
        // gone at once.
        currentItems.clear()
        fragment.feedAdapter.notifyDataSetChanged()
        fragment.feedAdapter.loading = false
        // reset runs before loadFeed, so the new load starts from the view model's reset state
        // rather than after the old pages.
        fragment.homeViewModel.reset()
        fragment.loadFeed()
    }
}
