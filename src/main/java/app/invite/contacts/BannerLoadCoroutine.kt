package app.invite.contacts

import app.util.BannerClickHandler
import app.util.BannerImageLoader
import com.lordeza.app.R
import com.lordeza.app.invite.InviteActivity
import com.synnapps.carouselview.CarouselView

/**
 * Loads the invite screen's banners into its carousel. The activity is the image listener, so the
 * first banner image (loaded or failed) ends the shimmer; with no banners or on an error the
 * content is shown at once.
 */
class BannerLoadCoroutine(val activity: InviteActivity) {
    suspend fun loadBanners() {
        try {
            val banners = activity.apiClient.getBanners(mapOf("location" to 3)).result
            if (banners.isNullOrEmpty()) {
                activity.showContent(true)
                return
            }
            activity.findViewById<CarouselView>(R.id.carouselView).apply {
                setImageListener(BannerImageLoader(activity, banners, activity))
                pageCount = banners.size
                setImageClickListener(BannerClickHandler(banners, activity))
            }
        } catch (t: Throwable) {
            activity.showContent(true)
        }
    }
}
