package app.live.topic

import app.api.Result
import app.feed.model.FeedResponse
import com.lordeza.app.live.LiveViewModel

suspend fun LiveViewModel.getMoreLiveContentCoroutine() {
    // Uses selectedId, the cursor saved by the previous load, as the page to fetch.
    when (val result = liveRepo.getMoreLiveContent(selectedId)) {
        is Result.Error -> {
            liveContents.value = null
            isLoading = false
            selectedId = ""
        }

        is Result.Success -> {
            val response = result.data as FeedResponse
            // Replaces liveContents with only this page rather than adding to earlier pages.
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
