/*
 * Fetches banners and posts them to mutableItems on success; a null result list or an error leaves
 * the value unchanged.
 */
package app.discover.category

import app.api.Result
import com.lordeza.app.discover.newdiscover.NewDiscoverViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.getBannersJob(viewModel: NewDiscoverViewModel) {
    val result = viewModel.repository.getBanners()
    if (result is Result.Success) {
        viewModel.mutableItems.value = result.data.result ?: return
    } else if (result is Result.Error) {
    }
}
