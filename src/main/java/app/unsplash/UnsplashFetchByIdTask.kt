package app.unsplash

import app.api.Result
import com.lordeza.app.unsplash.UnsplashViewModel

suspend fun fetchByIdTask(
    viewModel: UnsplashViewModel,
    id: String
) {
    val result = viewModel.repository.fetchDataById(id)
    if (result is Result.Success) {
        result.data.apply {
            // This stays true only while another page exists. After the last page, nextPageUrl
            // becomes an empty string.
            viewModel.hasNextPage = nextPage != null
            viewModel.nextPageUrl = nextPage.orEmpty() // Update nextPageToken
            viewModel.imagesData.value = results
        }
    } else if (result is Result.Error) {
    }
}
