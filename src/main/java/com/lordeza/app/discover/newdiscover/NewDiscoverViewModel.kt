package com.lordeza.app.discover.newdiscover

import androidx.lifecycle.LiveData
import app.banner.model.BannerResult
import app.discover.category.NewDiscoverRepo
import app.discover.category.model.NewDiscoverCategoriesResponse
import app.share.BaseViewModel
import f1.a.y0
import h1.r.t

class NewDiscoverViewModel(private val repository: NewDiscoverRepo) : BaseViewModel() {
    private val mutableItems = t<List<BannerResult>>()
    val items: LiveData<List<BannerResult>> = mutableItems

    private val mutableResult = t<NewDiscoverCategoriesResponse>()
    val result: LiveData<NewDiscoverCategoriesResponse> = mutableResult

    var initialized = false
    private var query = ""
    private val pendingJobs = mutableListOf<y0>()

    /**
     * Cancels tracked jobs so none keep running after the ViewModel is cleared.
     */
    override fun onCleared() {
        reset()
    }

    /**
     * Returns to the uninitialized state with an empty query. Clearing the list after cancelling
     * stops finished jobs from being held.
     */
    fun reset() {
        initialized = false
        query = ""
        pendingJobs.forEach { it.cancel() }
        pendingJobs.clear()
    }
}
