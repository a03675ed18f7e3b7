/*
 * Handles clicks on a row of a user search list, with a FollowerViewHolder and an item fixed at
 * construction. Modes 0 and 1 invert the payload's followed flag, report the follow change as true
 * or false for its id to the outer adapter's listener, and set the row's follow buttons. Mode 2
 * opens the user by id. Modes 0 and 1 need a FollowItemResultPayLoad as item, and mode 2 a
 * FollowerItemResult.
 */
package unnamed;

import android.view.View;

import app.follow2.FollowerItemResult;
import app.search.UserListAdapter;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;


    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ((FollowerItemResult.FollowItemResultPayLoad) item).setFollowed(!((FollowerItemResult.FollowItemResultPayLoad) item).isFollowed());
                (((UserListAdapter.FollowerViewHolder) target).outer).listener.onFollowToggled(((FollowerItemResult.FollowItemResultPayLoad) item).getId(), true);
                ((UserListAdapter.FollowerViewHolder) target).setFollowButtons(false, true);
                return;
            }
            case 1: {
                ((FollowerItemResult.FollowItemResultPayLoad) item).setFollowed(!((FollowerItemResult.FollowItemResultPayLoad) item).isFollowed());
                (((UserListAdapter.FollowerViewHolder) target).outer).listener.onFollowToggled(((FollowerItemResult.FollowItemResultPayLoad) item).getId(), false);
                ((UserListAdapter.FollowerViewHolder) target).setFollowButtons(true, false);
                return;
            }
            case 2: {
                (((UserListAdapter.FollowerViewHolder) target).outer).listener.onUserClicked(((FollowerItemResult) item).getPayload().getId());
                return;
            }


        }
        // Modes other than 0, 1 and 2 reach throw null.
        throw null;
    }

    public ToggleClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

}
