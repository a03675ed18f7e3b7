/*
 * Holds three observable values, stickers, sticker categories and a loading flag, for a story
 * screen; none of them is written in this class, and the repository is kept public.
 */
package com.lordeza.app.story

import androidx.lifecycle.MutableLiveData
import app.share.BaseViewModel
import app.story.StoryRepository
import k.a.a.stickers.model.StickerCategoryResult
import k.a.a.stickers.model.StickerResult
import javax.inject.Inject

class StoryViewModel @Inject internal constructor(val storyRepository: StoryRepository) :
    BaseViewModel() {
    val stickers = MutableLiveData<List<StickerResult>>()
    val categories = MutableLiveData<List<StickerCategoryResult>>()
    val isLoading = MutableLiveData<Boolean>()
}
