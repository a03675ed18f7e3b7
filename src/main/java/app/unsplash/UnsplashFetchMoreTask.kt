package app.unsplash

import app.api.Result
import com.lordeza.app.unsplash.UnsplashViewModel

suspend fun fetchMoreTask(viewModel: UnsplashViewModel) {
    // nextPageUrl holds the next-page token from the previous fetch, not the original category id.
    val result = viewModel.repository.fetchMoreData(viewModel.nextPageUrl)
    if (result is Result.Success) {
        result.data.apply {
            viewModel.hasNextPage = nextPage != null
            viewModel.nextPageUrl = nextPage.orEmpty() // Update nextPageToken
            viewModel.imagesData.value = results
        }
    } else if (result is Result.Error) {
    }
}
