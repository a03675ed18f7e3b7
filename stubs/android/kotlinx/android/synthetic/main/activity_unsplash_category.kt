// Stand-in for the Kotlin Android Extensions accessors of layout activity_unsplash_category (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.activity_unsplash_category

val android.app.Activity.categoryImagesRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(com.lordeza.app.R.id.categoryImagesRecyclerView)
val android.app.Activity.titleText: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.titleText)
val android.app.Activity.backButton: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.backButton)
