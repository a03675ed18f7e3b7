/*
 * Starts a new search: it clears the results list, hides the no-results view, asks frag to load
 * users matching the search bar text, and logs an analytics event.
 */
package app.search

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.share.setGone
import com.lordeza.app.R

internal class SearchClickListener(private val fragment: SearchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val results = fragment.frag
        // The items are removed and the adapter is told, so the list stays empty until loadUsers
        // adds rows for the new query.
        results.followAdapter.items.clear()
        results.followAdapter.notifyDataSetChanged()
        val adapter: RecyclerView.Adapter<*> = results.followAdapter
        adapter.notifyDataSetChanged()
        val noResultsFound: ConstraintLayout = results.requireView().findViewById(R.id.noResultsFound)
        noResultsFound.setGone()
        val searchBar: EditText = fragment.requireView().findViewById(R.id.searchBar)
        // An empty search bar is still passed on as an empty query.
        val query = searchBar.text.toString()
        results.loadUsers(query)
        fragment.analyticsHelper.logEvent("Search Performed")
    }
}
