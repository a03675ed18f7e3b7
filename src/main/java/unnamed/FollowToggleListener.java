/*
 * Handles follow (0) and unfollow (1) clicks on a HomeFeedAdapter row. Each click first reports
 * the post author's username and the new follow intent to the adapter's listener, then swaps the
 * follow and unfollow buttons. Host is the row's FeedViewHolder and item is its FeedResult, and no
 * follow flag on the item is changed here.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import app.feed.model.FeedResult;
import com.example.app.home.HomeFeedAdapter;
import app.share.AppUtilsKt;
import java.util.Objects;

public final class FollowToggleListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object item;

    public FollowToggleListener(int action, Object host, Object item) {
        this.action = action;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The listener is notified before any view changes. If a button is then missing, the
            // null check throws after the listener has already been told.
            case 0:
                ((HomeFeedAdapter.FeedViewHolder) host).adapter.listener.onFollowClicked(((FeedResult) item).getUser().getUsername(), true);
                Button followButton = ((HomeFeedAdapter.FeedViewHolder) host).followButton;
                // Throws NullPointerException with the field name as message if the holder has no
                // follow button.
                Objects.requireNonNull(followButton, "followButton");
                AppUtilsKt.setGone(followButton);
                Button unfollowButton = ((HomeFeedAdapter.FeedViewHolder) host).unfollowButton;
                Objects.requireNonNull(unfollowButton, "unfollowButton");
                AppUtilsKt.setVisible(unfollowButton);
                return;
            case 1:
                ((HomeFeedAdapter.FeedViewHolder) host).adapter.listener.onFollowClicked(((FeedResult) item).getUser().getUsername(), false);
                Button followButton2 = ((HomeFeedAdapter.FeedViewHolder) host).followButton;
                Objects.requireNonNull(followButton2, "followButton");
                AppUtilsKt.setVisible(followButton2);
                Button unfollowButton2 = ((HomeFeedAdapter.FeedViewHolder) host).unfollowButton;
                Objects.requireNonNull(unfollowButton2, "unfollowButton");
                // Unfollow mirrors the follow case, showing the follow button and removing the
                // unfollow button.
                AppUtilsKt.setGone(unfollowButton2);
                return;
            default:
                throw null;
        }
    }
}
