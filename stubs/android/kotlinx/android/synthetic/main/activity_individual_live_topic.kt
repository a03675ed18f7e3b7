// Stand-in for the Kotlin Android Extensions accessors of layout activity_individual_live_topic (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.activity_individual_live_topic

/**
 * Looked up anew on every read, unlike the plugin, which keeps found views in a per-activity
 * cache.
 */
val android.app.Activity.backButton: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.backButton)
val android.app.Activity.titleText: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.titleText)
val android.app.Activity.liveRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(com.lordeza.app.R.id.liveRecyclerView)
val android.app.Activity.newPostsBubble: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.newPostsBubble)
val android.app.Activity.swipeToRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(com.lordeza.app.R.id.swipeToRefresh)
val android.app.Activity.recordingLayout: com.lordeza.app.custom.AudioRecordView get() = findViewById(com.lordeza.app.R.id.recordingLayout)
val android.app.Activity.carouselView: com.synnapps.carouselview.CarouselView get() = findViewById(com.lordeza.app.R.id.carouselView)
