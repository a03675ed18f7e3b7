// Stand-in for the Kotlin Android Extensions accessors of layout fragment_home_view_pager (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_home_view_pager

/**
 * No per-fragment cache here: every read calls requireView().findViewById, which the plugin avoids
 * by caching.
 */
val androidx.fragment.app.Fragment.swipeToRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(com.lordeza.app.R.id.swipeToRefresh)
val androidx.fragment.app.Fragment.homeRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(com.lordeza.app.R.id.homeRecyclerView)
val androidx.fragment.app.Fragment.tutorialView: androidx.coordinatorlayout.widget.CoordinatorLayout get() = requireView().findViewById(com.lordeza.app.R.id.tutorialView)
val androidx.fragment.app.Fragment.noResultsFound: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(com.lordeza.app.R.id.noResultsFound)
val androidx.fragment.app.Fragment.followButton: android.widget.Button get() = requireView().findViewById(com.lordeza.app.R.id.followButton)
