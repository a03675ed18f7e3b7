/*
 * Loads the first categories page, stores the next-page state and posts the response, or null on
 * error, to mutableResult.
 */
package app.discover.category

import app.api.Result
import com.lordeza.app.discover.newdiscover.NewDiscoverViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getCategoriesJob(viewModel: NewDiscoverViewModel) {
    val result = viewModel.repository.getCategories()
    // This skips posting if the scope was cancelled while waiting.
    ensureActive()
    if (result is Result.Success) {
        val data = result.data
        viewModel.hasMore = data.next != null
        viewModel.nextPage = data.next ?: ""
        viewModel.mutableResult.value = data
    } else if (result is Result.Error) {
        viewModel.mutableResult.value = null
    }
}
