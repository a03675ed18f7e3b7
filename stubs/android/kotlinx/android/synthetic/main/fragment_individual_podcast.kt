// Stand-in for the Kotlin Android Extensions accessors of layout fragment_individual_podcast (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_individual_podcast

/**
 * Every read calls requireView(), which throws IllegalStateException when there is no view, and
 * finds the view anew, while the plugin caches and gives null.
 */
val androidx.fragment.app.Fragment.progress: android.view.View get() = requireView().findViewById(com.lordeza.app.R.id.progress)
val androidx.fragment.app.Fragment.individualPodcastRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(com.lordeza.app.R.id.individualPodcastRecyclerView)
val androidx.fragment.app.Fragment.collapsingToolbar: com.google.android.material.appbar.CollapsingToolbarLayout get() = requireView().findViewById(com.lordeza.app.R.id.collapsingToolbar)
val androidx.fragment.app.Fragment.appBarLayout: com.google.android.material.appbar.AppBarLayout get() = requireView().findViewById(com.lordeza.app.R.id.appBarLayout)
val androidx.fragment.app.Fragment.backButton: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.backButton)
val androidx.fragment.app.Fragment.subscribeButton: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.subscribeButton)
val androidx.fragment.app.Fragment.unSubscribeButton: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.unSubscribeButton)
val androidx.fragment.app.Fragment.swipeToRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(com.lordeza.app.R.id.swipeToRefresh)
