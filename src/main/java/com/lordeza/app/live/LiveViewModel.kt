/*
 * Loads the entries for one live topic item through LiveRepo and publishes them in liveContentById
 * for the screen to observe; the load runs in viewModelScope, so it stops if the view model is
 * cleared.
 */
package com.lordeza.app.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.feed.model.FeedResult
import app.live.topic.LiveRepo
import app.share.BaseViewModel
import kotlinx.coroutines.launch

class LiveViewModel(val liveRepo: LiveRepo): BaseViewModel() {

    var nextPage = ""
    var hasMore = false

    var liveContents = MutableLiveData<List<FeedResult>>()
    var liveContentById = MutableLiveData<List<FeedResult>>()

    fun getLiveContentById(topicId: String, contentId: String) {
        viewModelScope.launch {
            val result = liveRepo.getLiveContentById(topicId, contentId)
            if (result is Result.Success) {
                liveContentById.value = result.data.results
            } else if (result is Result.Error) {
                // A failure sets null instead of keeping the old list, so observers must treat
                // null as an error.
                liveContentById.value = null
            }
        }
    }
}
