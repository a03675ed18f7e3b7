/*
 * Handles three actions on a feed post, by id: 0 opens likes, 1 records a share and 2 opens
 * comments. Each one goes through the adapter's listener with the post.
 */
package unnamed;

import android.view.View;

import app.feed.model.FeedCount;
import app.feed.model.FeedResult;
import com.lordeza.app.feed.ui.FeedAdapter;
import app.like.ReactionType;

public final class PostActionClickListener2 implements View.OnClickListener {
    public final int id;
    public final Object adapter;
    public final Object feed;

    public PostActionClickListener2(int id, Object adapter, Object feed) {
        this.id = id;
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ((FeedAdapter) this.adapter).listener.onLikesClicked((FeedResult) this.feed);
        } else if (i == 1) {
            FeedCount count = ((FeedResult) this.feed).getCount();
            // Raises the local share count before reporting the SHARE reaction, so the listener
            // sees the new count.
            count.setShareCount(count.getShareCount() + 1);
            ((FeedAdapter) this.adapter).listener.onFeedActionPerformed((FeedResult) this.feed, ReactionType.SHARE);
        } else if (i == 2) {
            ((FeedAdapter) this.adapter).listener.onCommentsClicked((FeedResult) this.feed);
        } else {
            throw null;
        }
    }
}
