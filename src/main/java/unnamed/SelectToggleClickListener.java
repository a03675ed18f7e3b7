/*
 * Handles clicks in the first-follow suggestions of the feed, with a FirstFollowViewHolder and a
 * ProfileResponse fixed at construction. Mode 0 opens the profile, mode 1 follows and mode 2
 * unfollows. Follow and unfollow set the profile's flag, swap the follow and unfollow buttons,
 * move the adapter's pendingPosition by one and report the change to the listener.
 */
package unnamed;

import android.view.View;

import app.feed.FeedAdapter;
import k.a.a.profile.ProfileResponse;
import app.share.AppUtilsKt;

public final class SelectToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public SelectToggleClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Mode 0 sends the user id to onProfileClicked.
            case 0: {
                ((FeedAdapter.FirstFollowViewHolder) target).getAdapter().getListener().onProfileClicked(((ProfileResponse) item).getId());
                return;
            }
            case 1: {
                ((ProfileResponse) item).setFollowed(Boolean.TRUE);
                AppUtilsKt.setGone(((FeedAdapter.FirstFollowViewHolder) target).getFollowButton());
                AppUtilsKt.setVisible(((FeedAdapter.FirstFollowViewHolder) target).getUnFollowButton());
                FeedAdapter adapter = ((FeedAdapter.FirstFollowViewHolder) target).getAdapter();
                // pendingPosition goes up on each follow and down on each unfollow, so following
                // and then unfollowing one profile leaves it as it was. For example, 2 becomes 3
                // and then 2 again.
                adapter.setPendingPosition(adapter.getPendingPosition() + 1);
                adapter.getListener().onFollowChanged(((ProfileResponse) item).getId(), true);
                return;
            }
            case 2: {
                ((ProfileResponse) item).setFollowed(Boolean.FALSE);
                AppUtilsKt.setGone(((FeedAdapter.FirstFollowViewHolder) target).getUnFollowButton());
                AppUtilsKt.setVisible(((FeedAdapter.FirstFollowViewHolder) target).getFollowButton());
                FeedAdapter adapter = ((FeedAdapter.FirstFollowViewHolder) target).getAdapter();
                adapter.setPendingPosition(adapter.getPendingPosition() - 1);
                // The listener is told only after the flag, buttons and pendingPosition are
                // updated.
                adapter.getListener().onFollowChanged(((ProfileResponse) item).getId(), false);
                return;
            }


        }
        // Modes other than 0, 1 and 2 reach throw null.
        throw null;
    }
}
