/*
 * Passes a click from one part of a comment row on to another view of the same holder. Mode 0
 * clicks the username text and mode 1 clicks the reply button, so the handlers already set on
 * those views do the work.
 */
package unnamed;

import android.view.View;

import app.comment.ui.CommentAdapter;

public final class ViewForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ViewForwardClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ((CommentAdapter.CommentViewHolder) target).getUsernameText().callOnClick();
                return;
            }

            case 1: {
                ((CommentAdapter.CommentViewHolder) target).getReplyButton().callOnClick();
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
