/*
 * Routes clicks from a user search result row by id: 0 follows, 1 unfollows and 2 opens the user's
 * profile. Follow and unfollow flip the item's followed flag, report the new state to the
 * adapter's listener by user id, then swap which of the follow and unfollow buttons shows.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import app.search.SearchPayload;
import app.search.SearchResult;
import app.search.UserListAdapter;
import app.share.AppUtilsKt;

public final class FollowButtonClickListener implements View.OnClickListener {
    public final int id;
    public final Object holder;
    public final Object item;

    public FollowButtonClickListener(int id, Object holder, Object item) {
        this.id = id;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // For ids 0 and 1 the item must be a SearchPayload. For id 2 it must be a SearchResult,
        // whose payload supplies the user id.
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    ((UserListAdapter.SearchViewHolder) this.holder).adapter.listener.openProfile(((SearchResult) this.item).getPayload().getUserId());
                    return;
                }
                throw null;
            }
            ((SearchPayload) this.item).setFollowed(!((SearchPayload) this.item).isFollowed());
            ((UserListAdapter.SearchViewHolder) this.holder).adapter.listener.setFollowState(((SearchPayload) this.item).getUserId(), false);
            ((UserListAdapter.SearchViewHolder) this.holder).updateButtons(true, false);
            Button button = ((UserListAdapter.SearchViewHolder) this.holder).followButton;
            AppUtilsKt.setVisible(button);
            Button button2 = ((UserListAdapter.SearchViewHolder) this.holder).unfollowButton;
            AppUtilsKt.setGone(button2);
            return;
        }
        ((SearchPayload) this.item).setFollowed(!((SearchPayload) this.item).isFollowed());
        ((UserListAdapter.SearchViewHolder) this.holder).adapter.listener.setFollowState(((SearchPayload) this.item).getUserId(), true);
        Button button3 = ((UserListAdapter.SearchViewHolder) this.holder).followButton;
        AppUtilsKt.setGone(button3);
        Button button4 = ((UserListAdapter.SearchViewHolder) this.holder).unfollowButton;
        AppUtilsKt.setVisible(button4);
    }
}
