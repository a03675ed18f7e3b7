/*
 * Handles swipe-to-refresh on the podcast screen: it resets paging state on
 * IndividualPodcastFragment, clears the adapter's items and switches from the swipe spinner to the
 * fragment's own loading indicator. It then starts two independent coroutines, one for the episode
 * list and one for the header. loadPodcastHeader fills the title, listen count, description and
 * cover from the API, and shows exactly one of the subscribe or unsubscribe buttons.
 */
package app.feed.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.share.logParams
import com.bumptech.glide.Glide
import com.lordeza.app.R

class RefreshListener(private val fragment: IndividualPodcastFragment): SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh() {
        // Setting hasMorePages to false and nextPageUrl to empty stops any scroll-triggered page
        // load until fresh content sets them again.
        fragment.hasMorePages = false
        fragment.nextPageUrl = ""
        // The swipe spinner is stopped at once; showLoading(true) on the next line covers the wait
        // instead.
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
        fragment.showLoading(true)
        // Items are cleared before fetching, so paging restarts from the first page.
        fragment.adapter.list.clear()
        val podcastId = fragment.podcastId
        // The two separate launches let content and header load at the same time, and
        // launchWhenStarted suspends each one while the fragment is below STARTED.
        fragment.lifecycleScope.launchWhenStarted {
            loadPodcastContent(fragment, podcastId)
        }
        fragment.lifecycleScope.launchWhenStarted {
            fragment.loadPodcastHeader()
        }
    }
}

/**
 * Loads the podcast header: title, listen count, description, cover and subscribe state. Errors
 * are only logged.
 */
suspend fun IndividualPodcastFragment.loadPodcastHeader() {
    val fragment = this
    try {
        val response = fragment.apiClient.getCategory(fragment.podcastId)
        // If result is null, the `!!` throws a NullPointerException; the catch below only logs it,
        // so the header keeps its old values.
        val podcast = response.result!!
        fragment.requireView().findViewById<TextView>(R.id.titleText).text = podcast.name
        fragment.requireView().findViewById<TextView>(R.id.listenCount).text = podcast.viewCount.toString()
        fragment.requireView().findViewById<TextView>(R.id.descriptionText).text = podcast.description
        Glide.with(fragment).load(podcast.icon).into(fragment.requireView().findViewById<ImageView>(R.id.coverImage))
        fragment.requireView().findViewById<ImageView>(R.id.subscribeButton).visibility = if (podcast.isFollowed) View.GONE else View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.unSubscribeButton).visibility = if (podcast.isFollowed) View.VISIBLE else View.GONE
    } catch (e: Throwable) {
        logParams(e.toString())
    }
}
