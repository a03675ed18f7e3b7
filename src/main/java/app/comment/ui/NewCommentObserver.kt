/*
 * Handles the result of posting a comment. It always restores the send controls. On a non-null
 * result it puts the comment at the top of the list, clears the input and raises the comment count
 * shown in the header.
 */
package app.comment.ui

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import app.comment.model.CommentResult
import app.share.setGone
import app.share.setVisible

class NewCommentObserver<T>(private val activity: CommentActivity) : Observer<T> {
    override fun onChanged(t: T?) {
        val response = t as CommentResult?

        activity.findViewById<ProgressBar>(R.id.commentProgressBar)
                .setGone()
        // These restores also run on a null result, so the send button and input come back either
        // way.
        activity.findViewById<ImageView>(R.id.sendCommentButton)
                .setVisible()
        activity.findViewById<EditText>(R.id.commentEditText).isClickable = true

        if (response != null) {
            // We have the comment
            activity.findViewById<LinearLayout>(R.id.noCommentsLayout).setGone()
            activity.findViewById<RecyclerView>(R.id.commentRecyclerView).scrollToPosition(0)

            val adapter = activity.adapter
            // The comment is inserted directly at index 0, because addComments only appends. The
            // one-item notify matches this single insert.
            adapter.comments.add(0, response)
            adapter.notifyItemRangeInserted(0, 1)
            activity.findViewById<EditText>(R.id.commentEditText).text.clear()

            activity.findViewById<FrameLayout>(R.id.focusStealer).setGone()

            // post must be non-null here. The count goes up locally, for example from 4 to 5, and
            // the header then shows the new value in parentheses.
            activity.post!!.numOfComments = activity.post!!.numOfComments + 1
            activity.findViewById<TextView>(R.id.numOfComments).text =
                    "कमेंट (${ activity.post!!.numOfComments })"
        }
    }

}
