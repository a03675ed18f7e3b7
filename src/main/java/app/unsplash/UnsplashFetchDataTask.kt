/*
 * Loads the cover categories and publishes them to categoriesData on success; an error leaves it
 * unchanged.
 */
package app.unsplash

import app.api.Result
import com.lordeza.app.unsplash.UnsplashViewModel

suspend fun fetchDataTask(viewModel: UnsplashViewModel) {
    val result = viewModel.repository.fetchData()
    if (result is Result.Success) {
        viewModel.categoriesData.value = result.data.result
    } else if (result is Result.Error) {
    }
}
