// Stand-in for the Kotlin Android Extensions accessors of layout activity_post_likes (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.activity_post_likes

/**
 * Searched anew on each read, while the plugin's accessors cache each found view.
 */
val android.app.Activity.backButton: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.backButton)
val android.app.Activity.imageHashTag: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.imageHashTag)
val android.app.Activity.hashTagText: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.hashTagText)
val android.app.Activity.description: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.description)
val android.app.Activity.root: android.view.View get() = findViewById(com.lordeza.app.R.id.root)
val android.app.Activity.postReactionRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(com.lordeza.app.R.id.postReactionRecyclerView)
