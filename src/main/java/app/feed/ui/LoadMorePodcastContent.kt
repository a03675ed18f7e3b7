package app.feed.ui

import app.feed.model.FeedResponse

suspend fun loadMorePodcastContent(fragment: IndividualPodcastFragment) {
    try {
        val podcastResponse: FeedResponse = fragment.apiClient.getUrlContent(fragment.nextPageUrl)
        val data = podcastResponse.results
        // A null next marks the last page. On failure, hasMorePages stays false from LoadMoreTrigger,
        // so paging stops.
        if (podcastResponse.next != null) {
            fragment.hasMorePages = true
            fragment.nextPageUrl = podcastResponse.next!!
        } else {
            fragment.hasMorePages = false
        }
        fragment.adapter.list.addAll(data!!)
        fragment.adapter.notifyDataSetChanged()
    } catch (e: Throwable) {
        // Failures while loading more content are ignored
    }
}
