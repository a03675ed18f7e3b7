package app.unsplash

import com.lordeza.app.unsplash.UnsplashCategoryActivity

/**
 * Loads more only when a refresh is pending. The flag is cleared first, so it fires once.
 */
class RefreshOnStartAction(private val activity: UnsplashCategoryActivity) : Function0<Unit>{
    override fun invoke() {
        if(activity.viewModel.isRefreshing){
            activity.viewModel.also {
                it.isRefreshing = false
                it.fetchMoreItems()
            }
        }
    }
}
