/*
 * Handles pull-to-refresh by resetting the view model, emptying the adapter, showing the spinner
 * and reloading banners and categories; CategoriesObserver later undoes the spinner and swipe
 * lock.
 */
package app.discover.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import app.share.setVisible
import com.lordeza.app.util.CustomSwipeToRefresh

class SwipeRefreshHandler(private val fragment: NewDiscoverFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.reset()
        fragment.categoryAdapter.items.clear()
        fragment.categoryAdapter.notifyDataSetChanged()
        fragment.requireView().findViewById<LottieAnimationView>(R.id.progress).setVisible()
        // This stays cleared until CategoriesObserver sets it from hasMore again.
        fragment.categoryAdapter.loading = false
        // Swiping is disabled to block a second refresh while this one runs.
        fragment.requireView()
            .findViewById<CustomSwipeToRefresh>(R.id.swipeToRefresh).isEnabled = false
        fragment.loadBanners()
        fragment.loadCategories()
    }
}
