// Stand-in for the Kotlin Android Extensions accessors of layout fragment_profile_item_view_pager (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_profile_item_view_pager

/**
 * Not cached, and throws when there is no fragment view, unlike the plugin, which caches and gives
 * null.
 */
val androidx.fragment.app.Fragment.profileRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(com.lordeza.app.R.id.profileRecyclerView)
val androidx.fragment.app.Fragment.noPostsLayout: android.widget.LinearLayout get() = requireView().findViewById(com.lordeza.app.R.id.noPostsLayout)
val androidx.fragment.app.Fragment.noLikesLayout: android.widget.LinearLayout get() = requireView().findViewById(com.lordeza.app.R.id.noLikesLayout)
val androidx.fragment.app.Fragment.noPostCard: androidx.cardview.widget.CardView get() = requireView().findViewById(com.lordeza.app.R.id.noPostCard)
val androidx.fragment.app.Fragment.noPostsText: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.noPostsText)
val androidx.fragment.app.Fragment.noLikesText: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.noLikesText)
