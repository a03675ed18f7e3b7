package app.story

import app.api.Result
import com.lordeza.app.story.StoryViewModel

/** Loads one sticker category into [StoryViewModel.stickers]. */
suspend fun StoryViewModel.fetchStickers(id: String) = StickerFetchJob(this, id).run()

class StickerFetchJob(
        private val viewModel: StoryViewModel,
        private val packId: String
) {
    suspend fun run() {
        when (val result =
                viewModel.storyRepository.getStickers(packId)) {
            is Result.Success -> {
                viewModel.stickers.value = result.data.result
            }
            is Result.Error -> {
                // On error the stickers are cleared to null instead of keeping the previous list.
                viewModel.stickers.value = null
            }
        }
    }
}
