// Stand-in for the Kotlin Android Extensions accessors of layout activity_home (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.activity_home

/**
 * Each access runs findViewById again, while the plugin's accessors cache the found view per
 * activity.
 */
val android.app.Activity.drawerLayout: androidx.drawerlayout.widget.DrawerLayout get() = findViewById(com.lordeza.app.R.id.drawerLayout)
val android.app.Activity.bottomNavBar: com.google.android.material.bottomnavigation.BottomNavigationView get() = findViewById(com.lordeza.app.R.id.bottomNavBar)
val android.app.Activity.ugcFab: com.google.android.material.floatingactionbutton.FloatingActionButton get() = findViewById(com.lordeza.app.R.id.ugcFab)
val android.app.Activity.privacyPolicy: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.privacyPolicy)
val android.app.Activity.clearCache: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.clearCache)
val android.app.Activity.menuMakeLordeza: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.menuMakeLordeza)
val android.app.Activity.logout: android.widget.TextView get() = findViewById(com.lordeza.app.R.id.logout)
