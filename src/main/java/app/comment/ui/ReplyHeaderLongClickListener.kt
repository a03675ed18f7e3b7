/*
 * Consumes long presses on a reply header. Returning true stops Android from also firing a click,
 * and nothing else happens.
 */
package app.comment.ui

import android.view.View
import com.lordeza.app.comment.ReplyActivity
import app.comment.model.CommentResult

class ReplyHeaderLongClickListener(private val activity: ReplyActivity, private val comment: CommentResult) :
    android.view.View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        return true
    }
}
