// Stand-in for the Kotlin Android Extensions accessors of layout activity_full_screen_image (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.activity_full_screen_image

val android.app.Activity.image: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.image)
val android.app.Activity.roundedImage: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.roundedImage)
val android.app.Activity.backArrow: android.widget.ImageView get() = findViewById(com.lordeza.app.R.id.backArrow)
