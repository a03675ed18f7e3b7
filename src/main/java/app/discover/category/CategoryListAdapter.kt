/*
 * Binds the Discover list: one row per category, each with a horizontal list of its feed preview,
 * plus a trailing progress row while loading. Each bind builds a row adapter, subscribes it to bus
 * events that replace or remove feed items in place, and adds those subscriptions to one shared
 * container that the fragment clears. Feed item clicks pass straight to the listener given to the
 * constructor.
 */
package app.discover.category

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.discover.category.model.NewDiscoverCategoriesResult
import app.feed.model.FeedResult
import app.share.PaginatedAdapter
import app.share.disableItemAnimations
import app.util.RxBus
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.item_new_discover.view.*

/**
 * Adapter to display a list with multiple categories for Discover screen.
 */
class CategoryListAdapter(val items: MutableList<NewDiscoverCategoriesResult>, val listener: CategoryClickListener) : PaginatedAdapter(), CategoryAdapter.CategoryClickListener {
    // Created on first access. The fragment clears it in onDestroyView, which ends every bind's
    // subscriptions together.
    val disposables = lazy {
        CompositeDisposable()
    }

    // While loading, one extra position after the last category holds the progress row; for
    // example, 3 categories give a count of 4.
    override fun getItemCount() = if(loading) items.size + 1 else items.size
    // Only index items.size, which exists only while loading, is the progress row; every smaller
    // index is a category.
    override fun getItemViewType(position: Int) = if(position == items.size) viewTypeProgress else viewTypeItem
    override fun onCategoryClick(list: List<FeedResult>, position: Int) {
        listener.onCategoryClick(list, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is CategoryViewHolder -> {
                with(items[position]){
                    val adapter = CategoryAdapter(preview as MutableList<FeedResult>, holder.adapter)
                    val view = holder.itemView
                    view.categoryName.text = name
                    view.listenCount.text = viewCount.toString()
                    with(view.dataRecyclerView){
                        // Each bind gives the inner list a fresh horizontal layout manager and
                        // adapter, so a recycled row shows only the category just bound.
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        this.adapter = adapter
                        disableItemAnimations(this)
                    }
                    // Each bind adds two more subscriptions to the shared container. They are
                    // released together when it is cleared.
                    val feedResultsDisposable = RxBus.feedResults.subscribe(FeedUpdateConsumer(holder, this, adapter))
                    val searchDisposable = RxBus.searchQueries.subscribe(FeedRemoveConsumer(holder, this, adapter))
                    holder.adapter.disposables.value.addAll(feedResultsDisposable, searchDisposable)
                    // A row click sends this category, not a feed item, to the listener; the
                    // fragment opens the category detail screen for it.
                    view.setOnClickListener(ResultClickListener(holder, this, adapter))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            viewTypeItem -> CategoryViewHolder(inflateView(R.layout.item_new_discover, parent))
            else -> createProgressViewHolder(parent)
        }
    }

    /**
     * Listener class for clicks on category list.
     */
    interface CategoryClickListener {
        fun onCategoryClick(response: NewDiscoverCategoriesResult)
        fun onCategoryClick(list: List<FeedResult>, position: Int)
    }

    // Inner, so bind and click code can reach the enclosing adapter's disposables and listener
    // through the holder.
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: CategoryListAdapter
            get() = this@CategoryListAdapter
    }
}
