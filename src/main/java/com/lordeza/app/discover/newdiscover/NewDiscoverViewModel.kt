/*
 * Keeps banner items and category responses in LiveData pairs with the mutable side public, plus
 * paging state and a list of coroutine jobs. onCleared calls reset, which cancels every tracked
 * job when the view model is discarded.
 */
package com.lordeza.app.discover.newdiscover

import androidx.lifecycle.LiveData
import app.banner.model.BannerResult
import app.discover.category.NewDiscoverRepo
import app.discover.category.model.NewDiscoverCategoriesResponse
import app.share.BaseViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job

class NewDiscoverViewModel(val repository: NewDiscoverRepo) : BaseViewModel() {
    val mutableItems = MutableLiveData<List<BannerResult>>()
    /**
     * These are read-only views of the mutable fields, for observers to use.
     */
    val items: LiveData<List<BannerResult>> = mutableItems

    val mutableResult = MutableLiveData<NewDiscoverCategoriesResponse>()
    val result: LiveData<NewDiscoverCategoriesResponse> = mutableResult

    var hasMore = false
    var nextPage = ""
    val pendingJobs = mutableListOf<Job>()

    override fun onCleared() {
        reset()
    }

    /**
     * Returns to the no-more-pages state with an empty nextPage. Clearing the list after cancelling
     * stops finished jobs from being held.
     */
    fun reset() {
        hasMore = false
        nextPage = ""
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
    }
}
