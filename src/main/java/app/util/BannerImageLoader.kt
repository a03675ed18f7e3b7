package app.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.banner.model.BannerResult
import k.i.a.q.e
import k.s.a.d

class BannerImageLoader(
    private val context: Context,
    private val items: List<BannerResult>,
    private val requestOptions: e
) : d {

    override fun a(i: Int, imageView: ImageView) {
        // Loading is skipped only for an Activity that is finishing. Any other context, such as an
        // application context, always loads.
        if (context is Activity) {
            if (context.isFinishing) {
                return
            }
        }
        // i must be a valid index into items, otherwise this throws.
        val request: k.i.a.g<Drawable> = k.i.a.b.e(context).r(this.items[i].media)
        request.H(this.requestOptions)
        request.O(imageView)
    }
}
