/*
 * Starts paging in ReplyActivity. On every scroll event it checks whether the last item of the
 * list is visible. If the view model still reports more comments, it asks the view model to fetch
 * them.
 */
package app.comment.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.comment.ReplyActivity

class CommentScrollListener(private val activity: ReplyActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast assumes a LinearLayoutManager, and any other layout manager throws
        // ClassCastException.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        linearLayoutManager.apply {
            // load the next page once the last item is visible
            if (findLastVisibleItemPosition() == itemCount - 1) {
                // With 20 items, the check passes once position 19 is the last visible one, and
                // hasMore blocks requests after the final page.
                if (activity.commentViewModel.hasMore)
                    activity.commentViewModel.fetchMoreComments()
            }
        }
    }
}
