/*
 * Loads the for-you feed and hands it to the view model, saving the next-page query before posting
 * the results, or posting errorEvent on failure.
 */
package app.home

import app.api.Result
import com.lordeza.app.home.HomeViewModel
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal suspend fun forYouContentJob(viewModel: HomeViewModel) {
        val response = viewModel.repository.getForYouContent()
        // A job cancelled during the request stops here, before any view model state is touched.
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
