/*
 * Forwards clicks on a comment row to the comment adapter's listener, with mode choosing the
 * action and the view holder and CommentResult fixed at construction. Modes 0 and 2 both request a
 * reply with the comment and its adapter position, and mode 1 opens the comment author's profile
 * by user id.
 */
package unnamed;

import android.view.View;

import app.comment.model.CommentResult;
import app.comment.ui.CommentAdapter;

public final class CommentClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public CommentClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                CommentAdapter.CommentViewHolder commentViewHolder = ((CommentAdapter.CommentViewHolder) target);
                // The comment is passed together with the holder's adapter position.
                commentViewHolder.getAdapter().getListener().onReplyClick(((CommentResult) item), commentViewHolder.getAdapterPosition());
                return;
            }
            case 1: {
                CommentAdapter.CommentViewHolder commentViewHolder = ((CommentAdapter.CommentViewHolder) target);
                // Only the author's id is passed on, not the whole comment.
                commentViewHolder.getAdapter().getListener().onUserClick(((CommentResult) item).getUser().getId());
                return;
            }
            case 2: {
                CommentAdapter.CommentViewHolder commentViewHolder = ((CommentAdapter.CommentViewHolder) target);
                commentViewHolder.getAdapter().getListener().onReplyClick(((CommentResult) item), commentViewHolder.getAdapterPosition());
                return;
            }

        }
        // Modes other than 0, 1 and 2 reach throw null and raise a NullPointerException.
        throw null;
    }
}
