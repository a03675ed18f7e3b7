package app.feed.ui

import app.feed.model.FeedResponse

/**
 * Loads the first page with the same paging rules, and hides the loading indicator on success and
 * on failure.
 */
suspend fun apiCallContinuation(fragment: IndividualPodcastFragment, title: String) {
    try {
        val podcastResponse: FeedResponse = fragment.apiClient.getCategoryContent(title)
        val data = podcastResponse.results
        if (podcastResponse.next != null) {
            fragment.hasLoaded = true
            fragment.contentTitle = podcastResponse.next!!
        } else {
            fragment.hasLoaded = false
        }
        fragment.adapter.list.addAll(data!!)
        fragment.adapter.notifyDataSetChanged()
        fragment.showLoading(false)
    } catch (e: Throwable) {
        fragment.showLoading(false)
    }
}
