/*
 * Forwards a click on a category image to the owning adapter's listener, passing only that image's
 * media string.
 */
package app.home.adapters

import android.view.View
import app.home.model.CategoryImagePreview

class CategoryImageClickListener(
    val holder: CategoryImagesAdapter.CategoryImagesHolder,
    val item: CategoryImagePreview
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.listener.onImageClick(item.media)
    }
}
