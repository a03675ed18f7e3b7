/*
 * Feeds each page of reply comments from LiveData into ReplyActivity's adapter. A non-null list
 * clears the adapter's loading flag, appends the comments and hides the progress view. A null list
 * is ignored.
 */
package app.comment.ui

import android.view.View
import androidx.lifecycle.Observer
import com.lordeza.app.R
import com.lordeza.app.comment.ReplyActivity
import app.comment.model.CommentResult
import app.share.setGone

class CommentListObserver<T>(private val activity: ReplyActivity) : Observer<T> {

    override fun onChanged(replyComments: T) {
        val newComments = replyComments as List<CommentResult>?
        newComments?.let {
            ReplyActivity.getAdapter(activity).loading = false
            ReplyActivity.getAdapter(activity).addComments(newComments)
            activity.findViewById<View>(R.id.progress).setGone()
        }
    }

}
