/*
 * Forwards a long press on a comment row to the adapter's listener as onCommentClick with the
 * holder's current adapter position, and returns true so the press counts as handled.
 */
package app.comment.ui

import android.view.View
import app.comment.model.CommentResult

class CommentLongClickListener(private val holder: CommentAdapter.CommentViewHolder,
                               val comment: CommentResult) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        holder.adapter.listener.onCommentClick(
                comment,
                holder.adapterPosition
        )
        return true

    }

}
