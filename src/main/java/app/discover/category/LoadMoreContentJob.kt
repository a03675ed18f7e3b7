package app.discover.category

import app.api.Result
import com.lordeza.app.discover.newdiscover.CategoryDetailViewModel

/**
 * Job to load more discovery content.
 */
class LoadMoreContentJob(private val viewModel: CategoryDetailViewModel) {
    suspend fun load() {
        when (val result = viewModel.repository.getMoreIndividualDiscoveryContent(viewModel.nextPage)) {
            is Result.Success -> {
                with(result.data) {
                    // next becomes the id for the following page. The value is replaced with this
                    // page's results, not appended to.
                    viewModel.updateNextPage(next)
                    viewModel.mutableContent.value = results
                }
            }
            is Result.Error -> {
                // On failure the content is cleared and paging stops.
                viewModel.mutableContent.value = null
                viewModel.updateNextPage(null)
            }
        }
    }
}
