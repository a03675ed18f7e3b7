/*
 * Drives the Discover screen: a banner carousel and a paginated list of categories, both fed by
 * the view model's LiveData. Loads run as coroutines in the view model's scope, and the list
 * adapter belongs to the fragment, so both outlive a rebuilt view. A category click opens its
 * detail screen, and a feed item click opens the full-screen player over that row's list. Pull to
 * refresh is allowed only while the app bar is fully expanded.
 */
package app.discover.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.discover.category.model.NewDiscoverCategoriesResponse
import app.discover.category.model.NewDiscoverCategoriesResult
import com.lordeza.app.discover.newdiscover.CategoryDetailActivity
import com.lordeza.app.discover.newdiscover.NewDiscoverViewModel
import app.feed.model.FeedResult
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import app.share.BaseProgressFragment
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_new_discover.*
import kotlinx.coroutines.launch

/**
 * Fragment to show featured categories and content for it on the discover screen.
 */
class NewDiscoverFragment : BaseProgressFragment(), CategoryListAdapter.CategoryClickListener,
    AppBarLayout.OnOffsetChangedListener {
    val categoryAdapter: CategoryListAdapter by lazy {
        CategoryListAdapter(mutableListOf(), this)
    }

    val viewModel: NewDiscoverViewModel by viewModels()

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // An offset of 0 means the app bar is fully expanded; any other offset turns the refresh
        // gesture off.
        swipeToRefresh.isEnabled = verticalOffset == INITIAL_POSITION
    }

    override fun onCategoryClick(response: NewDiscoverCategoriesResult) {
        startActivity(Intent(requireContext(), CategoryDetailActivity::class.java).apply {
            putExtra("flag", "fobject")
            putExtra("obj", response)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing disposes every row subscription made since the last clear, so bus events stop
        // reaching rows of the destroyed view; the container can still take new subscriptions for
        // the next view.
        categoryAdapter.disposables.value.clear()
    }


    override fun onCategoryClick(list: List<FeedResult>, startPosition: Int) {
        startActivity(FullScreenMusicActivity.createListIntent(requireContext(), list, startPosition, false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_discover, container, false)
    }

    override fun onPause() {
        super.onPause()
        // The listener is added in onResume and removed here, so offset changes are tracked only
        // while the fragment is resumed.
        appBarLayout.removeOnOffsetChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        appBarLayout.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.items.observe(viewLifecycleOwner, CarouselObserver(this))
        // A new view lists the categories afresh from page 1: the kept adapter is emptied, and the
        // page the view model still holds from the last view is not added again (a failure, null, is).
        categoryAdapter.items.clear()
        val shown = viewModel.result.value
        val categoriesObserver = CategoriesObserver<NewDiscoverCategoriesResponse?>(this)
        // LiveData delivers its current value as soon as it is observed. Comparing by identity
        // with shown drops that repeat but passes every later response, even one equal to it.
        viewModel.result.observe(viewLifecycleOwner) { if (it == null || it !== shown) categoriesObserver.onChanged(it) }
        loadBanners()
        with(newDiscoverRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = categoryAdapter
            categoryAdapter.setOnPageEndListener(LoadMoreAction(this@NewDiscoverFragment))
        }
        loadCategories()
        swipeToRefresh.setOnRefreshListener(SwipeRefreshHandler(this@NewDiscoverFragment))
        searchButton.setOnClickListener(SearchClickListener(this@NewDiscoverFragment))
    }

    fun loadBanners() {
        // Launched in the view model's scope rather than the view's, so the load keeps running if
        // the view is destroyed; only clearing the view model cancels it.
        viewModel.viewModelScope.launch { getBannersJob(viewModel) }
    }

    fun loadCategories() {
        // Only this job is recorded in pendingJobs. The banner load from loadBanners is
        // not.
        val job = viewModel.viewModelScope.launch { getCategoriesJob(viewModel) }
        viewModel.pendingJobs.add(job)
    }

    companion object {
        private const val INITIAL_POSITION = 0
    }
}
