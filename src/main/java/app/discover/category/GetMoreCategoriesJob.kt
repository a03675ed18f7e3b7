package app.discover.category

import app.api.Result
import com.lordeza.app.discover.newdiscover.NewDiscoverViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.getMoreCategoriesJob(viewModel: NewDiscoverViewModel) {
    // nextPage holds the previous response's next page.
    val result = viewModel.repository.getMoreDiscoverCategories(viewModel.nextPage)
    ensureActive()
    if (result is Result.Success) {
        val data = result.data
        viewModel.hasMore = data.next != null
        // Empty after the last page. hasMore is then false, which stops LoadMoreAction.
        viewModel.nextPage = data.next ?: ""
        viewModel.mutableResult.value = data
    } else if (result is Result.Error) {
        // Posting null makes CategoriesObserver show the network error.
        viewModel.mutableResult.value = null
    }
}
