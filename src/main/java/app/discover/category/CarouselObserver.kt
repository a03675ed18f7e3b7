/*
 * Fills the fragment's banner carousel each time the observed banner list changes. It sets an
 * image loader over the list, makes the page count equal the list size, and sends taps to a click
 * handler built on that list.
 */
package app.discover.category

import androidx.lifecycle.Observer
import app.banner.model.BannerResult
import app.util.BannerClickHandler
import app.util.BannerImageLoader
import kotlinx.android.synthetic.main.fragment_new_discover.*

class CarouselObserver<T>(private val fragment: NewDiscoverFragment) : Observer<T> {
    override fun onChanged(banners: T) {
        val context = fragment.requireContext()
        // Unchecked cast: T must be a List of BannerResult, or this throws.
        with(banners as List<BannerResult>) {
            with(fragment.carouselView) {
                val listener = BannerImageLoader(context, banners, null)
                this.setImageListener(listener)
                this.pageCount = banners.size
                setImageClickListener(BannerClickHandler(banners, context))
            }
        }
    }
}
