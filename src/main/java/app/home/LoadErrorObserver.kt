/*
 * Reacts to a load-failure LiveData signal by hiding the Lottie progress view and showing the
 * fragment's network error. It then re-enables swipe-to-refresh with its spinner stopped.
 */
package app.home

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import app.share.setGone
import com.lordeza.app.R

class LoadErrorObserver<T>(
    val fragment: HomeFeedFragment,
) : Observer<T> {

    override fun onChanged(t: T) {
        val value = t as Unit
        val lottieView = fragment.requireView().findViewById<LottieAnimationView>(R.id.progress)
        app.share.setGone(lottieView)
        fragment.showNetworkError()
        var refreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // Undoes the disable set in RefreshListener.onRefresh, so the user can pull again to
        // retry.
        refreshLayout.isEnabled = true
        refreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        refreshLayout.isRefreshing = false
    }
}
