package app.live.topic

import app.api.Result
import app.feed.model.FeedResponse
import com.lordeza.app.live.LiveViewModel

suspend fun LiveViewModel.getLiveContentCoroutine(
    topicId: String
) {
    // A failure clears the content to null and ends paging. On success the data is cast to
    // FeedResponse, and any other type throws.
    when (val result = liveRepo.getLiveContent(topicId)) {
        is Result.Error -> {
            liveContents.value = null
            isLoading = false
            selectedId = ""
        }

        is Result.Success -> {
            val response = result.data as FeedResponse
            // Replaces the content with this page. selectedId keeps the `next` cursor.
            liveContents.value = response.results
            if (response.next != null) {
                isLoading = true
                selectedId = response.next!!
            } else {
                isLoading = false
                selectedId = ""
            }
        }
    }
}
