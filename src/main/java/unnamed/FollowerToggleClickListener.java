/*
 * Handles clicks in a channel row by id: 0 follows, 1 unfollows and 2 opens the user through
 * onUserClick. Follow and unfollow flip the payload's followed flag and report it to the adapter's
 * listener by payload id. They then let the holder redraw its buttons.
 */
package unnamed;

import android.view.View;

import app.follow.list.ChannelFollowAdapter;
import app.search.SearchPayload;
import app.search.SearchResult;

public final class FollowerToggleClickListener implements View.OnClickListener {
    public final int id;
    public final Object holder;
    public final Object item;

    public FollowerToggleClickListener(int id, Object holder, Object item) {
        this.id = id;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    ((ChannelFollowAdapter.ChannelViewHolder) this.holder).getAdapter().getListener().onUserClick(((SearchResult) this.item).getPayload().getId());
                    return;
                }
                throw null;
            }
            ((SearchPayload) this.item).setFollowed(!((SearchPayload) this.item).isFollowed());
            ((ChannelFollowAdapter.ChannelViewHolder) this.holder).getAdapter().getListener().onFollowChanged(((SearchPayload) this.item).getId(), false);
            ((ChannelFollowAdapter.ChannelViewHolder) this.holder).setFollowButtons(true, false);
            return;
        }
        ((SearchPayload) this.item).setFollowed(!((SearchPayload) this.item).isFollowed());
        ((ChannelFollowAdapter.ChannelViewHolder) this.holder).getAdapter().getListener().onFollowChanged(((SearchPayload) this.item).getId(), true);
        ((ChannelFollowAdapter.ChannelViewHolder) this.holder).setFollowButtons(false, true);
    }
}
