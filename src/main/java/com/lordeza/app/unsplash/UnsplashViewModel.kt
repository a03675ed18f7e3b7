package com.lordeza.app.unsplash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.share.BaseViewModel
import app.unsplash.UnsplashRepo
import app.home.model.CategoryImagePreview
import app.home.model.CategoryImageResult
import javax.inject.Inject

class UnsplashViewModel @Inject constructor(private val repo: UnsplashRepo) :
    BaseViewModel() {

    /**
     * Backing fields stay private. Callers get read-only LiveData, so values can only be posted
     * from inside this class.
     */
    private val categoriesData = MutableLiveData<List<CategoryImageResult>>()
    private val imagesData = MutableLiveData<List<CategoryImagePreview>>()

    val categories: LiveData<List<CategoryImageResult>> = categoriesData
    val images: LiveData<List<CategoryImagePreview>> = imagesData

    /**
     * Both are public and mutable, so any holder can change them.
     */
    var categoryId = ""

    var isRefreshing = false

}
