/*
 * Handles clicks in a channel follower list. Modes 0 and 1 invert the item's followed flag, tell
 * the adapter's listener about the follow change for the item's id, and set the holder's follow
 * buttons. Mode 2 opens the user's profile. In modes 0 and 1 item must be a
 * FollowItemResultPayLoad, and in mode 2 a FollowerItemResult, or the cast fails.
 */
package unnamed;

import android.view.View;

import app.follow.list.ChannelFollowAdapter;
import app.follow2.FollowerItemResult;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public ChoiceClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ((FollowerItemResult.FollowItemResultPayLoad) item).setFollowed(!((FollowerItemResult.FollowItemResultPayLoad) item).isFollowed());
                (((ChannelFollowAdapter.FollowerViewHolder) target).getAdapter()).getListener().onFollowChanged(((FollowerItemResult.FollowItemResultPayLoad) item).getId(), true);
                ((ChannelFollowAdapter.FollowerViewHolder) target).setFollowButtons(false, true);
                return;
            }
            case 1: {
                ((FollowerItemResult.FollowItemResultPayLoad) item).setFollowed(!((FollowerItemResult.FollowItemResultPayLoad) item).isFollowed());
                (((ChannelFollowAdapter.FollowerViewHolder) target).getAdapter()).getListener().onFollowChanged(((FollowerItemResult.FollowItemResultPayLoad) item).getId(), false);
                ((ChannelFollowAdapter.FollowerViewHolder) target).setFollowButtons(true, false);
                return;
            }
            case 2: {
                (((ChannelFollowAdapter.FollowerViewHolder) target).getAdapter()).getListener().onUserClick(((FollowerItemResult) item).getFollowItemResultPayLoad().getId());
                return;
            }


        }
        // Any mode outside 0 to 2 reaches throw null and raises a NullPointerException.
        throw null;
    }
}
