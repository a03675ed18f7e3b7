/*
 * Swaps the Discover container's content for a new search screen and adds the change to the back
 * stack, so Back returns to Discover.
 */
package app.discover.category

import android.view.View
import com.lordeza.app.R
import app.search.SearchFragment

class SearchClickListener(private val fragment: NewDiscoverFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.parentFragmentManager.beginTransaction().apply {
            replace(R.id.rootDiscoverContainer, SearchFragment())
            addToBackStack(null)
        }.commit()
    }
}
