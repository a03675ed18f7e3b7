package app.story

import androidx.lifecycle.Observer

/**
 * Each emitted list replaces stickerCategories entirely; a null value fails the cast.
 */
class StickerListObserver<T>(val fragment: StoryImagePreviewFragment): Observer<T> {
    override fun onChanged(stickers: T?) {
        stickers as List<Sticker>
        fragment.stickerCategories.clear()
        fragment.stickerCategories.addAll(stickers)
    }
}
