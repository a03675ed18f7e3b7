package com.lordeza.app.discover.newdiscover

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.discover.category.CategoryDetailRepo
import app.feed.model.FeedResult
import app.share.BaseViewModel
import h1.r.t
import kotlinx.coroutines.launch

class CategoryDetailViewModel(private val repository: CategoryDetailRepo) : BaseViewModel() {
    private val mutableContent = t<List<FeedResult>?>()
    val content: LiveData<List<FeedResult>?> = mutableContent
    /**
     * Holds the "next" cursor from the last response, or "" when there is none.
     */
    var contentId: String = ""
    var hasContent: Boolean = false

    fun loadIndividualContent(id: String) {
        viewModelScope.launch {
            when (val response = repository.getIndividualDiscoveryContent(id)) {
                is Result.Success -> {
                    updateContentId(response.data.next)
                    mutableContent.h(response.data.results)
                }
                is Result.Error -> {
                    // An error clears the content to null and also resets paging, so hasContent
                    // becomes false.
                    mutableContent.h(null)
                    updateContentId(null)
                }
            }
        }
    }

    /**
     * For example, a non-null next sets hasContent to true and stores it, while null gives false
     * and "".
     */
    private fun updateContentId(next: String?) {
        hasContent = next != null
        contentId = next ?: ""
    }
}
