// Stand-in for the Kotlin Android Extensions accessors of layout fragment_new_discover (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_new_discover

/**
 * Throws when the fragment has no view, and skips the plugin's per-fragment view cache.
 */
val androidx.fragment.app.Fragment.carouselView: com.synnapps.carouselview.CarouselView get() = requireView().findViewById(com.lordeza.app.R.id.carouselView)
val androidx.fragment.app.Fragment.swipeToRefresh: com.lordeza.app.util.CustomSwipeToRefresh get() = requireView().findViewById(com.lordeza.app.R.id.swipeToRefresh)
val androidx.fragment.app.Fragment.appBarLayout: com.google.android.material.appbar.AppBarLayout get() = requireView().findViewById(com.lordeza.app.R.id.appBarLayout)
val androidx.fragment.app.Fragment.newDiscoverRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(com.lordeza.app.R.id.newDiscoverRecyclerView)
val androidx.fragment.app.Fragment.searchButton: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.searchButton)
