package com.lordeza.app.discover.newdiscover

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.discover.category.CategoryDetailRepo
import app.feed.model.FeedResult
import app.share.BaseViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class CategoryDetailViewModel(val repository: CategoryDetailRepo) : BaseViewModel() {
    val mutableContent = MutableLiveData<List<FeedResult>?>()
    val content: LiveData<List<FeedResult>?> = mutableContent
    /**
     * Holds the "next" cursor from the last response, or "" when there is none.
     */
    var nextPage: String = ""
    var hasMore: Boolean = false

    fun loadIndividualContent(id: String) {
        viewModelScope.launch {
            when (val response = repository.getIndividualDiscoveryContent(id)) {
                is Result.Success -> {
                    updateNextPage(response.data.next)
                    mutableContent.value = response.data.results
                }
                is Result.Error -> {
                    // An error clears the content to null and also resets paging, so hasMore
                    // becomes false.
                    mutableContent.value = null
                    updateNextPage(null)
                }
            }
        }
    }

    /**
     * For example, a non-null next sets hasMore to true and stores it, while null gives false
     * and "".
     */
    fun updateNextPage(next: String?) {
        hasMore = next != null
        nextPage = next ?: ""
    }
}
