/*
 * Handles clicks on a notification row, with the holder and a NotificationResult fixed at
 * construction. In mode 0 the adapter's openTarget decides what to open from the whole
 * notification. In mode 1 only the notification's content goes to the listener's openPost.
 */
package unnamed;

import android.view.View;

import app.notification.NotificationAdapter;
import app.notification.model.NotificationResult;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public ItemClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ((NotificationAdapter.CommentViewHolder) target).getAdapter().openTarget(((NotificationResult) item));
                return;
            }
            case 1: {
                ((NotificationAdapter.CommentViewHolder) target).getAdapter().getListener().openPost(((NotificationResult) item).getContent());
                return;
            }


        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
