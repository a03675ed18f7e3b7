/*
 * Appends the results of each SearchResponse to the fragment's adapter. The adapter's loading
 * flag, and with it the progress row, is set from whether a next page exists. The progress bar is
 * hidden on every emission, and null results append nothing.
 */
package app.follow.list

import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.lordeza.app.R
import app.search.SearchResponse
import app.share.setGone

class UserListObserver<T>(
    private val fragment: UserListFragment
) : Observer<T> {
    override fun onChanged(value: T?) {
        val followResults = value as SearchResponse?
        if (followResults != null) {
            fragment.channelFollowAdapter.items.addAll(followResults.results.orEmpty())
            fragment.channelFollowAdapter.notifyDataSetChanged()
            fragment.channelFollowAdapter.loading = followResults.next != null
        }
        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar)?.setGone()
    }
}
