package app.home

import app.api.Result
import com.lordeza.app.home.HomeViewModel
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal suspend fun singleContentJob(viewModel: HomeViewModel, postId: String) {
        val response = viewModel.repository.getSingleContent(postId)
        coroutineContext.ensureActive()
        when (response) {
            is Result.Success -> {
                val feed = response.data.result
                // The single post is wrapped in a one-item list to match feedContent's type.
                // updateQuery is not called, so the paging query stays as it was.
                viewModel.feedContent.postValue(arrayListOf(feed))
            }

            is Result.Error -> {
                viewModel.errorEvent.postValue(Unit)
            }
        }
    }
