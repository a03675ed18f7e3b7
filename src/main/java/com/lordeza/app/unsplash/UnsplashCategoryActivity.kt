/*
 * Shows the images of one category, passed as the "category_item" intent extra, in a three-column
 * grid. It asks UnsplashViewModel to fetch that category by id, loads more when the adapter
 * reaches the page end, and shows the resulting images. A tapped image is saved through
 * SaveViewModel, whose saved URI is observed here.
 */
package com.lordeza.app.unsplash

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.share.BaseActivity
import app.unsplash.CategoryListObserver
import app.unsplash.CloseActivityClickListener
import app.unsplash.LoadMoreImagesAction
import app.unsplash.fetchByIdTask
import app.unsplash.UriObserver
import app.home.adapters.CategoryImagesAdapter
import app.home.model.CategoryImageResult
import com.lordeza.app.R
import com.lordeza.app.save.SaveViewModel
import kotlinx.android.synthetic.main.activity_unsplash_category.*
import kotlinx.coroutines.launch

class UnsplashCategoryActivity : BaseActivity(), CategoryImagesAdapter.CategoryImagesListener {

    val viewModel: UnsplashViewModel by viewModels()

    private val saveViewModel: SaveViewModel by viewModels()

    val adapter: CategoryImagesAdapter by lazy {
        CategoryImagesAdapter(
            arrayListOf(),
            this
        )
    }

    private var category: CategoryImageResult? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsplash_category)
        // The !! throws if the extra is missing or null, so callers must always supply it.
        category = intent.getParcelableExtra("category_item")!!

        val list = categoryImagesRecyclerView
        val layoutManager = GridLayoutManager(this, 3)
        list.layoutManager = layoutManager

        list.adapter = adapter

        adapter.setOnPageEndListener(LoadMoreImagesAction(this))

        viewModel.images.observe(this, CategoryListObserver(this))

        saveViewModel.savedUri.observe(this, UriObserver(this))

        val categoryId = category!!.id
        // The fetch runs in the view model's scope, so it follows the view model's lifetime rather
        // than the activity's.
        viewModel.viewModelScope.launch {
            fetchByIdTask(viewModel, categoryId)
        }

        titleText.text = category?.name

        backButton.setOnClickListener(CloseActivityClickListener(this))

        // The caller sees a cancelled result unless something sets another result later.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onImageClick(imageUrl: String) {
        saveViewModel.saveImage(imageUrl)
        // The save runs first, and then the progress indicator is shown while it completes.
        toggleProgress(true)
    }

}
