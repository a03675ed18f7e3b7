/*
 * Follows the same flow as the category and for-you jobs, but uses the repository's general feed:
 * updateQuery receives feed.next, then feedContent receives the results.
 */
package app.home

import app.api.Result
import com.lordeza.app.home.HomeViewModel
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal suspend fun homeFeedContentJob(viewModel: HomeViewModel) {
        val response = viewModel.repository.getFeedContent()
        // Aborts with a cancellation exception if the job was cancelled while the request ran.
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
