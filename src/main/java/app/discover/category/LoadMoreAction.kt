/*
 * Requests the next categories page only while hasMore is true and records the launched job.
 */
package app.discover.category

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadMoreAction(private val fragment: NewDiscoverFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.viewModel.hasMore) {
            val viewModel = fragment.viewModel
            // Block further page requests until this one completes
            viewModel.hasMore = false
            val job = viewModel.viewModelScope.launch {
                getMoreCategoriesJob(viewModel)
            }
            // The job is added to the view model's other pending jobs.
            viewModel.pendingJobs += job
        }
    }
}
