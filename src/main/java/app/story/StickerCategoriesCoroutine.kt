/*
 * Loads sticker categories in viewModelScope, so the request is cancelled when the view model is
 * cleared. On success, categories is replaced with the result list. On error, only isLoading is
 * set.
 */
package app.story

import androidx.lifecycle.viewModelScope
import app.api.Result
import com.lordeza.app.story.StoryViewModel
import kotlinx.coroutines.launch

fun StoryViewModel.fetchStickerCategories() = viewModelScope.launch {
    when (val response = storyRepository.getStickerCategories()) {
        is Result.Success -> {
            categories.value = response.data.result
        }
        is Result.Error -> {
            isLoading.value = true
        }
    }

}
