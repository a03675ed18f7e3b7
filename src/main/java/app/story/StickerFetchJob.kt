package app.story

import app.api.Result
import com.lordeza.app.story.StoryViewModel

/** Loads one sticker category into [StoryViewModel.stories]. */
suspend fun StoryViewModel.fetchStickers(id: String) = StickerFetchJob(this, id).run()

class StickerFetchJob(
        private val viewModel: StoryViewModel,
        private val packId: String
) {
    suspend fun run() {
        when (val result =
                viewModel.storyRepository.getStickers(packId)) {
            is Result.Success -> {
                viewModel.stories.value = result.data.result
            }
            is Result.Error -> {
                // On error the stories are cleared to null instead of keeping the previous list.
                viewModel.stories.value = null
            }
        }
    }
}
