/*
 * Handles each loaded page of comments for CommentActivity. It stops and hides the shimmer
 * placeholder and shows the adapter footer while the view model reports more pages. It then
 * appends the page and shows the empty-state layout only when the adapter has no items.
 */
package app.comment.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import app.comment.model.CommentResult
import app.share.setGone
import com.facebook.shimmer.ShimmerFrameLayout

class CommentsObserver<T>(private val activity: CommentActivity) : Observer<T> {

    override fun onChanged(t: T?) {
        val l = t as List<CommentResult>?
        activity.findViewById<ShimmerFrameLayout>(R.id.commentShimmerLayout).setGone()
        activity.findViewById<ShimmerFrameLayout>(R.id.commentShimmerLayout).stopShimmer()

        // loading is set before appending, so a newly shown footer is inserted at the old end and
        // the page is then inserted ahead of it.
        activity.adapter.loading = activity.commentViewModel.hasMore
        activity.adapter.addComments(l!!)

        // itemCount includes the footer, so an empty page with hasMore true gives a count of 1 and
        // keeps the empty layout hidden.
        val isEmpty: Boolean = activity.adapter.itemCount == 0
        activity.findViewById<LinearLayout>(R.id.noCommentsLayout).visibility = if (isEmpty) View.VISIBLE else View.GONE

        if (activity.findViewById<LinearLayout>(R.id.noCommentsLayout).visibility == View.VISIBLE) {
            activity.findViewById<FrameLayout>(R.id.focusStealer).setGone()
        } else {
            activity.findViewById<FrameLayout>(R.id.focusStealer).setGone()
        }

    }

}
