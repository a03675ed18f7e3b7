package app.live.topic

import app.api.Result
import com.lordeza.app.live.LiveViewModel

suspend fun LiveViewModel.getMoreLiveContentCoroutine() {
    // Uses nextPage, the cursor saved by the previous load, as the page to fetch.
    when (val result = liveRepo.getMoreLiveContent(nextPage)) {
        is Result.Error -> {
            liveContents.value = null
            hasMore = false
            nextPage = ""
        }

        is Result.Success -> {
            val response = result.data
            // Replaces liveContents with only this page rather than adding to earlier pages.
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
