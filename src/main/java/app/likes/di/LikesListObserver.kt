/*
 * Appends each page of like rows delivered for the likes activity to its adapter. It first sets
 * the adapter's loading footer from the view model's hasMore and hides the initial spinner. It
 * then inserts the page after the existing items and notifies that range. The empty layout is
 * shown only when the adapter reports zero rows.
 */
package app.likes.di

import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.follow2.FollowerItemResult
import app.share.setGone
import app.share.setVisible
import com.lordeza.app.R
import com.lordeza.app.likes.PostLikesActivity

class LikesListObserver(private val activity: PostLikesActivity) : Observer<List<FollowerItemResult>> {
    override fun onChanged(list: List<FollowerItemResult>?) {
        // A null emission changes nothing on screen.
        if (list != null) {
            val hasMore = activity.postReactionViewModel.hasMore
            val adapter = activity.likesAdapter
            // The footer is set before the insert, so its notification uses the old item count.
            // With hasMore true, an empty page still leaves one row (the footer), so the empty
            // layout stays hidden.
            if (hasMore) {
                adapter.loading = true
            } else {
                adapter.loading = false
            }
            activity.findViewById<ProgressBar>(R.id.progress).setGone()
            val itemCount = adapter.items.size
            val items = adapter.items
            items.addAll(list)
            adapter.notifyItemRangeInserted(itemCount, list.size)
            if (activity.likesAdapter.itemCount == 0) {
                activity.findViewById<LinearLayout>(R.id.noLikesLayout).setVisible()
                return
            }
            activity.findViewById<LinearLayout>(R.id.noLikesLayout).setGone()
        }
    }
}
