/*
 * Shows each categories result in NewDiscoverFragment. A non-null response appends its results to
 * the adapter, and a null one shows a network error. Either way the spinner is hidden and the
 * swipe indicator is reset.
 */
package app.discover.category

import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import app.discover.category.model.NewDiscoverCategoriesResponse
import app.share.setGone
import com.lordeza.app.util.CustomSwipeToRefresh

class CategoriesObserver<T>(private val fragment: NewDiscoverFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val response = t as NewDiscoverCategoriesResponse?
        if (t != null) {
            // Results are appended rather than replaced, so pages accumulate; SwipeRefreshHandler
            // clears the list before a reload.
            fragment.categoryAdapter.items.addAll(response!!.results!!)
            fragment.categoryAdapter.notifyDataSetChanged()
            // The footer loading flag follows hasMore, which the jobs set from the response's next
            // page.
            fragment.categoryAdapter.loading = fragment.viewModel.hasMore
            fragment.requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()
        } else {
            fragment.showNetworkError()
            fragment.requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()
        }
        fragment.requireView()
            .findViewById<CustomSwipeToRefresh>(R.id.swipeToRefresh).isRefreshing = false
        // This re-enables swiping, which SwipeRefreshHandler turned off during the reload.
        fragment.requireView()
            .findViewById<CustomSwipeToRefresh>(R.id.swipeToRefresh).isEnabled = true
    }
}
