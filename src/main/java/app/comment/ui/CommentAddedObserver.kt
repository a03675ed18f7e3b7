/*
 * Handles the result of posting a comment in ReplyActivity. It first shows the send button again
 * and hides the comment progress spinner. When a CommentResult arrives, it puts that comment at
 * the top of the adapter. It then sets result code 100 with a "refresh" extra for the activity
 * that launched this screen.
 */
package app.comment.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.lordeza.app.R
import com.lordeza.app.comment.ReplyActivity
import app.comment.model.CommentResult
import app.share.setGone
import app.share.setVisible

class CommentAddedObserver<T>(private val activity: ReplyActivity) : Observer<T> {
    override fun onChanged(newComment: T) {
        // The generic value is cast to a nullable CommentResult, and a null value leaves the list
        // and the activity result untouched.
        val comment = newComment as CommentResult?
        with(activity) {
            findViewById<ImageView>(R.id.sendCommentButton).setVisible()
            findViewById<ProgressBar>(R.id.commentProgress).setGone()
            if (comment == null) {
                findViewById<ImageView>(R.id.sendCommentButton).setVisible()
                findViewById<ProgressBar>(R.id.commentProgress).setGone()
            } else {
                // Inserting at index 0 and then notifying a one-item range at 0 keeps the
                // adapter's list and the RecyclerView in step without rebinding every row.
                ReplyActivity.getAdapter(activity).comments.add(0, comment)
                ReplyActivity.getAdapter(activity).notifyItemRangeInserted(0, 1)
                val resultIntent = Intent()
                resultIntent.putExtra("refresh", true)
                setResult(100, resultIntent)
            }
        }
    }
}
