package app.coin

import androidx.lifecycle.Observer
import app.util.BannerClickHandler
import app.util.BannerImageLoader
import com.lordeza.app.R
import com.synnapps.carouselview.CarouselView

class CarouselObserver<T : Any>(private val fragment: InviteWalletFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // Because of generic erasure, only List is checked here. The elements are not checked as
        // BannerResult until they are read.
        value as List<app.banner.model.BannerResult>
        val context = fragment.requireContext()
        val carouselBanners = value

        fragment.requireView().findViewById<CarouselView>(R.id.carouselView).apply {
            setImageListener(BannerImageLoader(context, carouselBanners, null))
            // The page count comes from the same list the loader and click handler use, so page
            // indexes stay in step.
            pageCount = carouselBanners.size
            setImageClickListener(BannerClickHandler(carouselBanners, context))
        }
    }
}
