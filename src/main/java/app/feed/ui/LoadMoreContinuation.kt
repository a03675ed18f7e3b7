package app.feed.ui

import app.feed.model.FeedResponse

suspend fun loadMoreContinuation(fragment: IndividualPodcastFragment) {
    try {
        val podcastResponse: FeedResponse = fragment.apiClient.getUrlContent(fragment.contentTitle)
        val data = podcastResponse.results
        // A null next marks the last page. On failure, hasLoaded stays false from LoadMoreTrigger,
        // so paging stops.
        if (podcastResponse.next != null) {
            fragment.hasLoaded = true
            fragment.contentTitle = podcastResponse.next!!
        } else {
            fragment.hasLoaded = false
        }
        fragment.adapter.list.addAll(data!!)
        fragment.adapter.notifyDataSetChanged()
    } catch (e: Throwable) {
        // Failures while loading more content are ignored
    }
}
