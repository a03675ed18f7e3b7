package app.unsplash

import com.lordeza.app.unsplash.UnsplashCategoryActivity

/**
 * Loads more only when another page exists. The flag is cleared first, so it fires once.
 */
class LoadMoreImagesAction(private val activity: UnsplashCategoryActivity) : Function0<Unit>{
    override fun invoke() {
        if(activity.viewModel.hasNextPage){
            activity.viewModel.also {
                it.hasNextPage = false
                it.fetchMoreItems()
            }
        }
    }
}
