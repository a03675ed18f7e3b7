// Stand-in for the Kotlin Android Extensions accessors of layout fragment_home (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_home

/**
 * Throws when the fragment has no view, where the plugin's accessor gives null.
 */
val androidx.fragment.app.Fragment.followingTextView: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.followingTextView)
val androidx.fragment.app.Fragment.forYouTextView: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.forYouTextView)
val androidx.fragment.app.Fragment.inAppUploadingLayout: android.view.View get() = requireView().findViewById(com.lordeza.app.R.id.inAppUploadingLayout)
val androidx.fragment.app.Fragment.retryCardView: androidx.cardview.widget.CardView get() = requireView().findViewById(com.lordeza.app.R.id.retryCardView)
val androidx.fragment.app.Fragment.inAppProgress: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.inAppProgress)
