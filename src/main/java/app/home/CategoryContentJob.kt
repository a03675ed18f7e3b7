/*
 * Loads the feed for the given menu from the view model's repository and publishes it, passing
 * feed.next to updateQuery before posting the results, or posting errorEvent on failure.
 */
package app.home

import app.api.Result
import com.lordeza.app.home.HomeViewModel
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal suspend fun categoryContentJob(viewModel: HomeViewModel, menu: String) {
        val response = viewModel.repository.getCategoryContent(menu)
        // If the coroutine was cancelled during the request, this throws, so a stale response is
        // dropped.
        coroutineContext.ensureActive()
        when (response) {
            is Result.Success -> {
                val feed = response.data
                viewModel.updateQuery(feed.next)
                viewModel.feedContent.postValue(feed.results)
            }

            is Result.Error -> {
                viewModel.errorEvent.postValue(Unit)
            }
        }
    }
