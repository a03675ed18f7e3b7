package app.discover.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.category.model.NewDiscoverCategoriesResult
import app.feed.model.FeedResult
import app.share.BaseProgressFragment
import app.share.setGone
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.discover.newdiscover.CategoryDetailViewModel
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import kotlinx.coroutines.launch
import unnamed.PermissionClickListener

/**
 * Posts of one category, opened by CategoryDetailActivity with the argument "object" (a
 * NewDiscoverCategoriesResult) or "id". Back closes the screen; "create" starts an upload into
 * this category (PermissionClickListener).
 */
class CategoryDetailFragment : BaseProgressFragment(), CategoryAdapter.CategoryClickListener {

    @JvmField
    var selectedCategory: NewDiscoverCategoriesResult? = null

    @JvmField
    var categoryId: String = ""

    private val viewModel: CategoryDetailViewModel by viewModels()
    private lateinit var adapter: CategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedCategory = arguments?.getParcelable("object")
        categoryId = selectedCategory?.id ?: arguments?.getString("id") ?: ""

        view.findViewById<TextView>(R.id.categoryTitle).text = selectedCategory?.name
        view.findViewById<View>(R.id.backButton).setOnClickListener(PermissionClickListener(0, this))
        view.findViewById<View>(R.id.createButton).setOnClickListener(PermissionClickListener(1, this))

        adapter = CategoryAdapter(mutableListOf(), this)
        view.findViewById<RecyclerView>(R.id.categoryContentRecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@CategoryDetailFragment.adapter
        }
        // Further pages are asked for only while the last reply had a `next`.
        adapter.setOnPageEndListener {
            if (viewModel.hasMore) {
                viewModel.hasMore = false
                viewLifecycleOwner.lifecycleScope.launch { LoadMoreContentJob(viewModel).load() }
            }
        }

        // Each page is appended; null means the request failed. A turned screen's view model still
        // holds the last page it had: that page is skipped, as the list loads afresh below.
        val shown = viewModel.content.value
        viewModel.content.observe(viewLifecycleOwner) { list ->
            if (list != null && list === shown) return@observe
            view.findViewById<LottieAnimationView>(R.id.progress).setGone()
            if (list == null) {
                showNetworkError()
            } else {
                val start = adapter.items.size
                adapter.items.addAll(list)
                adapter.notifyItemRangeInserted(start, list.size)
            }
        }
        viewModel.loadIndividualContent(categoryId)
    }

    override fun onCategoryClick(list: List<FeedResult>, position: Int) {
        startActivity(FullScreenMusicActivity.createListIntent(requireContext(), list, position, false))
    }
}
