package app.comment.ui

import com.lordeza.app.comment.CommentActivity

class FlushDraftAction(private val activity: CommentActivity) : () -> Unit {


    override fun invoke() {
        // Does nothing unless the view model's hasMore flag is set.
        if (activity.commentViewModel.hasMore) {
            activity.commentViewModel.fetchMoreComments()
        }

    }
}
