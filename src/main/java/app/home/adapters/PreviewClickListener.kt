/*
 * Passes the media string of a clicked preview image to the listener of the holder's adapter.
 */
package app.home.adapters

import android.view.View
import app.home.model.CategoryImagePreview

class PreviewClickListener(val holder: UnsplashPreviewAdapter.PreviewHolder, val item: CategoryImagePreview): View.OnClickListener{
    override fun onClick(v: View?) {
        holder.adapter.listener.onPreviewClick(item.media)
    }
}
