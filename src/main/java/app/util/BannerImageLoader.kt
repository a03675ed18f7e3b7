/*
 * Supplies carousel pages with images. For each position the carousel asks about, it loads that
 * banner's media into the given ImageView through Glide. The optional listener is passed along so
 * callers can see load success or failure.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.banner.model.BannerResult
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.synnapps.carouselview.ImageListener

class BannerImageLoader(
    private val context: Context,
    private val items: List<BannerResult>,
    private val requestListener: RequestListener<Drawable>?
) : ImageListener {

    override fun setImageForPosition(i: Int, imageView: ImageView) {
        // Glide refuses requests for a destroyed Activity, so a finishing one gets no load and the
        // view keeps its previous image.
        if (context is Activity) {
            if (context.isFinishing) {
                return
            }
        }
        val request: RequestBuilder<Drawable> = Glide.with(context).load(this.items[i].media)
        request.listener(this.requestListener)
        request.into(imageView)
    }
}
