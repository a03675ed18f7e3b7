/*
 * Handles the three buttons of a follow notification row. Each button gets its own listener
 * holding an id, the row holder and the notification. On a click it casts these to
 * NotificationAdapter.FollowViewHolder and NotificationResult and calls the adapter's listener.
 * Follow and unfollow update the notification's followed flag, report the sender id to
 * setFollowState and swap which of the two buttons is shown.
 */
package unnamed;

import android.view.View;

import app.notification.NotificationAdapter;
import app.notification.model.NotificationResult;
import app.share.AppUtilsKt;

/**
 * id 0 opens the notification's redirect, id 1 follows the sender and id 2 unfollows. Other ids
 * throw NullPointerException.
 */
public final class FollowNotificationClickListener implements View.OnClickListener {
    /**
     * These are typed Object, so a holder or notification of another type fails with
     * ClassCastException only at click time.
     */
    public final int id;
    public final Object holder;
    public final Object notification;

    public FollowNotificationClickListener(int id, Object holder, Object notification) {
        this.id = id;
        this.holder = holder;
        this.notification = notification;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The nested checks fall through to the last statement for id 0, which calls openProfile
        // with the notification's redirect id.
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    ((NotificationResult) this.notification).setFollowed(Boolean.FALSE);
                    ((NotificationAdapter.FollowViewHolder) this.holder).getAdapter().getListener().setFollowState(((NotificationResult) this.notification).getSender().getId(), false);
                    AppUtilsKt.setVisible(((NotificationAdapter.FollowViewHolder) this.holder).getFollowButton());
                    AppUtilsKt.setGone(((NotificationAdapter.FollowViewHolder) this.holder).getUnfollowButton());
                    return;
                }
                throw null;
            }
            ((NotificationResult) this.notification).setFollowed(Boolean.TRUE);
            ((NotificationAdapter.FollowViewHolder) this.holder).getAdapter().getListener().setFollowState(((NotificationResult) this.notification).getSender().getId(), true);
            // After the follow request the follow button hides and the unfollow button shows. id 2
            // does the reverse.
            AppUtilsKt.setGone(((NotificationAdapter.FollowViewHolder) this.holder).getFollowButton());
            AppUtilsKt.setVisible(((NotificationAdapter.FollowViewHolder) this.holder).getUnfollowButton());
            return;
        }
        ((NotificationAdapter.FollowViewHolder) this.holder).getAdapter().getListener().openProfile(((NotificationResult) this.notification).getRedirectId());
    }
}
