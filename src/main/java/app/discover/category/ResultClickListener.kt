/*
 * Sends the tapped row's category to the outer adapter's listener, which in the fragment opens
 * that category's detail screen.
 */
package app.discover.category

import android.view.View
import app.discover.category.CategoryListAdapter.CategoryViewHolder
import app.discover.category.model.NewDiscoverCategoriesResult

class ResultClickListener(private val holder: CategoryViewHolder, private val result: NewDiscoverCategoriesResult, categoryAdapter: CategoryAdapter): View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.listener.onCategoryClick(result)
    }

}
