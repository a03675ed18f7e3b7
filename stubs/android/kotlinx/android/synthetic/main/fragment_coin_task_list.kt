// Stand-in for the Kotlin Android Extensions accessors of layout fragment_coin_task_list (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_coin_task_list

val androidx.fragment.app.Fragment.coinTaskRecylerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(com.lordeza.app.R.id.coinTaskRecylerView)
val androidx.fragment.app.Fragment.progress: android.view.View get() = requireView().findViewById(com.lordeza.app.R.id.progress)
