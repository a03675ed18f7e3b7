// Stand-in for the Kotlin Android Extensions accessors of layout item_new_discover (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.item_new_discover.view

val android.view.View.categoryName: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.categoryName)
val android.view.View.listenCount: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.listenCount)
val android.view.View.dataRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(com.lordeza.app.R.id.dataRecyclerView)
