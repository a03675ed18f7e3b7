package app.live.topic

import app.api.Result
import com.lordeza.app.live.LiveViewModel

suspend fun LiveViewModel.getLiveContentCoroutine(
    topicId: String
) {
    // A failure clears the content to null and ends paging.
    when (val result = liveRepo.getLiveContent(topicId)) {
        is Result.Error -> {
            liveContents.value = null
            hasMore = false
            nextPage = ""
        }

        is Result.Success -> {
            val response = result.data
            // Replaces the content with this page. nextPage keeps the `next` cursor.
            liveContents.value = response.results
            if (response.next != null) {
                hasMore = true
                nextPage = response.next!!
            } else {
                hasMore = false
                nextPage = ""
            }
        }
    }
}
