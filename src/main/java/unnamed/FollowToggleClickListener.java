/*
 * Toggles following for one row of a follow list, by id: 0 follows and 1 unfollows. Each path
 * swaps the visible button first and flips the followed flag in the item's payload. It then tells
 * the adapter's listener the row position, the user id and the new state.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import app.follow2.FollowerItemResult;
import app.likes.di.FollowListAdapter;
import app.share.AppUtilsKt;

public final class FollowToggleClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Adapter position of the row, passed unchanged to onFollowToggled.
     */
    public final int position;
    public final Object holder;
    public final Object item;
    /**
     * Held as Object but cast to String on click, so it must be a String or null.
     */
    public final Object userId;

    public FollowToggleClickListener(int id, int position, Object holder, Object item, Object userId) {
        this.id = id;
        this.position = position;
        this.holder = holder;
        this.item = item;
        this.userId = userId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Button button = ((FollowListAdapter.FollowViewHolder) this.holder).getUnfollowButton();
            AppUtilsKt.setInvisible(button);
            Button button2 = ((FollowListAdapter.FollowViewHolder) this.holder).getFollowButton();
            AppUtilsKt.setVisible(button2);
            ((FollowerItemResult) this.item).getFollowItemResultPayLoad().setFollowed(!((FollowerItemResult) this.item).getFollowItemResultPayLoad().isFollowed());
            FollowListAdapter.FollowViewHolder followViewHolder = (FollowListAdapter.FollowViewHolder) this.holder;
            int position = this.position;
            String userId = (String) this.userId;
            // false means unfollow; the follow path below passes true.
            followViewHolder.getAdapter().getListener().onFollowToggled(position, userId, false);
            return;
        }
        // Id 0 follows: the follow button is made invisible and the unfollow button is shown.
        Button button3 = ((FollowListAdapter.FollowViewHolder) this.holder).getFollowButton();
        AppUtilsKt.setInvisible(button3);
        Button button4 = ((FollowListAdapter.FollowViewHolder) this.holder).getUnfollowButton();
        AppUtilsKt.setVisible(button4);
        ((FollowerItemResult) this.item).getFollowItemResultPayLoad().setFollowed(!((FollowerItemResult) this.item).getFollowItemResultPayLoad().isFollowed());
        FollowListAdapter.FollowViewHolder followViewHolder2 = (FollowListAdapter.FollowViewHolder) this.holder;
        int position2 = this.position;
        String userId2 = (String) this.userId;
        followViewHolder2.getAdapter().getListener().onFollowToggled(position2, userId2, true);
    }
}
