/*
 * Forwards a click on a category row to the owning adapter's listener, along with the category
 * item bound to that row.
 */
package app.home.adapters

import android.view.View
import app.home.model.CategoryImageResult

class CategoryClickListener(
    val holder: UnsplashCategoryAdapter.CategoryViewHolder,
    val item: CategoryImageResult
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.listener.onCategoryClick(item)
    }
}
