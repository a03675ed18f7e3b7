/*
 * Appends each non-null search response's results to the follow adapter and sets the adapter's
 * loading flag from whether a next page exists. It then shows or hides the no-results layout. The
 * progress bar is hidden on every emission.
 */
package app.follow

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.search.SearchResponse
import app.share.setGone
import app.share.setVisible
import com.lordeza.app.R

class SearchResultsObserver(val fragment: UserListFragment) : Observer<SearchResponse> {
    override fun onChanged(searchResponse: SearchResponse?) {
        if (searchResponse != null) {
            // orEmpty lets a response with null results add no rows instead of failing.
            getFollowAdapter(fragment).items.addAll(searchResponse.results.orEmpty())
            getFollowAdapter(fragment).notifyDataSetChanged()

            getFollowAdapter(fragment).loading = (searchResponse.next != null)

            // This tests only the current response, not the adapter's total count.
            if (searchResponse.results.isNullOrEmpty()) {
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.noResultsFound)
                    .setVisible()
            } else {
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.noResultsFound)
                    .setGone()
            }
        }

        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).setGone()
    }
}
