/*
 * Exposes Unsplash categories and category images as read-only LiveData. It launches the fetch
 * tasks in the view model scope, passing the view model itself so the tasks can reach its backing
 * fields and paging state.
 */
package com.lordeza.app.unsplash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.share.BaseViewModel
import app.unsplash.UnsplashRepo
import app.unsplash.fetchDataTask
import app.unsplash.fetchMoreTask
import app.home.model.CategoryImagePreview
import app.home.model.CategoryImageResult
import javax.inject.Inject
import kotlinx.coroutines.launch

class UnsplashViewModel @Inject constructor(val repository: UnsplashRepo) :
    BaseViewModel() {

    /**
     * Screens observe the read-only LiveData; the fetch tasks in app.unsplash post to the backing
     * fields.
     */
    val categoriesData = MutableLiveData<List<CategoryImageResult>>()
    val imagesData = MutableLiveData<List<CategoryImagePreview>>()

    val categories: LiveData<List<CategoryImageResult>> = categoriesData
    val images: LiveData<List<CategoryImagePreview>> = imagesData

    /**
     * Paging state starts as an empty URL and false; both are public vars so the tasks that
     * receive this view model can change them.
     */
    var nextPageUrl = ""

    var hasNextPage = false

    /**
     * Each call launches a new coroutine and repeat calls are not merged, so two quick calls run
     * side by side.
     */
    fun fetchData() {
        viewModelScope.launch { fetchDataTask(this@UnsplashViewModel) }
    }

    fun fetchMoreItems() {
        viewModelScope.launch { fetchMoreTask(this@UnsplashViewModel) }
    }

}
