/*
 * Handles the follow (0) and unfollow (1) buttons of a FriendsAdapter row. Each click swaps which
 * button is shown, flips the followed flag on the row's FollowerItemResult payload, and passes the
 * username and the new intent to the adapter's listener. Host is the row's view holder, profile is
 * its item and username is the row's user name, all fixed when the listener is built.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import app.follow.adapter.FriendsAdapter;
import app.follow2.FollowerItemResult;
import app.share.AppUtilsKt;

public final class FollowStateListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object profile;
    public final Object username;

    public FollowStateListener(int action, Object host, Object profile, Object username) {
        this.action = action;
        this.host = host;
        this.profile = profile;
        this.username = username;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Unfollow hides the unfollow button and shows follow. The followed flag is inverted
            // rather than set, so it matches the buttons only if it was true before an unfollow
            // click and false before a follow click.
            case 1:
                Button unfollowButton = ((FriendsAdapter.FriendViewHolder) host).unfollowButton;
                AppUtilsKt.setInvisible(unfollowButton);
                Button followButton = ((FriendsAdapter.FriendViewHolder) host).followButton;
                AppUtilsKt.setVisible(followButton);
                ((FollowerItemResult) profile).getFollowItemResultPayLoad().setFollowed(!((FollowerItemResult) profile).getFollowItemResultPayLoad().isFollowed());
                FriendsAdapter.FriendViewHolder holder = (FriendsAdapter.FriendViewHolder) host;
                String username = (String) this.username;
                // False marks this as an unfollow for the adapter's listener; the follow case
                // passes true.
                holder.getAdapter().listener.onFollow(username, false);
                return;
            case 0:
                Button followButton2 = ((FriendsAdapter.FriendViewHolder) host).followButton;
                AppUtilsKt.setInvisible(followButton2);
                Button unfollowButton1 = ((FriendsAdapter.FriendViewHolder) host).unfollowButton;
                AppUtilsKt.setVisible(unfollowButton1);
                ((FollowerItemResult) profile).getFollowItemResultPayLoad().setFollowed(!((FollowerItemResult) profile).getFollowItemResultPayLoad().isFollowed());
                FriendsAdapter.FriendViewHolder holder1 =  (FriendsAdapter.FriendViewHolder) host;
                String username1 = (String) this.username;
                // True reports a follow, after the buttons and the payload flag have already
                // changed.
                holder1.getAdapter().listener.onFollow(username1, true);
                return;
            default:
                throw null;
        }
    }
}
