/*
 * Replaces a row's feed item with the updated copy the bus emits, matched by id, and refreshes
 * only that position.
 */
package app.discover.category

import app.discover.category.CategoryListAdapter.CategoryViewHolder
import app.discover.category.model.NewDiscoverCategoriesResult
import app.feed.model.FeedResult
import io.reactivex.functions.Consumer

class FeedUpdateConsumer(holder: CategoryViewHolder, result: NewDiscoverCategoriesResult, private val adapter: CategoryAdapter) : Consumer<Any>{
    override fun accept(t: Any?) {
        val updatedItem = t as FeedResult
        // TODO Optimize me. Don't look through the entire list.
        adapter.items.forEachIndexed { index, result ->
            if (result is FeedResult && result.id == updatedItem.id) {
                // Found existing item. Update it.
                adapter.items[index] = updatedItem
                adapter.notifyItemChanged(index)
                // This returns from accept itself, so the scan stops at the first match; if two
                // items share an id, only the first is replaced.
                return
            }
        }

    }
}
