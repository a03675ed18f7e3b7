/*
 * Fetches a podcast's content, records whether a next page exists, and appends the results to the
 * fragment's adapter. Loading is hidden on success or failure.
 */
package app.feed.ui

import app.feed.model.FeedResponse

suspend fun loadPodcastContent(fragment: IndividualPodcastFragment, podcastId: String) {
    try {
        val podcastResponse: FeedResponse = fragment.apiClient.getCategoryContent(podcastId)
        val data = podcastResponse.results
        if (podcastResponse.next != null) {
            fragment.hasMorePages = true
            fragment.nextPageUrl = podcastResponse.next!!
        } else {
            fragment.hasMorePages = false
        }
        // A null results list throws here, so the catch only hides loading and adds nothing.
        fragment.adapter.list.addAll(data!!)
        fragment.adapter.notifyDataSetChanged()
        fragment.showLoading(false)
    } catch (e: Throwable) {
        fragment.showLoading(false)
    }
}
