/*
 * Removes a feed item from a row's inner list when the bus emits its id as a String. Only the
 * first item with that id is removed, and the adapter is told about that single position.
 */
package app.discover.category

import app.discover.category.CategoryListAdapter.CategoryViewHolder
import app.discover.category.model.NewDiscoverCategoriesResult
import io.reactivex.functions.Consumer

class FeedRemoveConsumer(holder: CategoryViewHolder, result: NewDiscoverCategoriesResult, private val adapter: CategoryAdapter) : Consumer<Any> {
    override fun accept(t: Any?) {
        val removedItemId = t as String
        // A result of -1 means no match, and nothing changes.
        val indexToRemove = adapter.items.indexOfFirst { it.id == removedItemId }
        if (indexToRemove != -1) {
            adapter.items.removeAt(indexToRemove)
            adapter.notifyItemRemoved(indexToRemove)
        }
    }
}
