/*
 * Handles three clicks on one feed item holder, chosen by id: 0 passes the click on to the
 * thumbnail, 1 toggles video playback through the adapter's player, and 2 passes the click on to
 * the expand button. Passing a click on with callOnClick runs whatever listener that view already
 * has.
 */
package unnamed;

import android.view.View;

import com.lordeza.app.feed.ui.FeedAdapter;
import app.share.AppUtilsKt;

public final class ExpandToggleClickListener implements View.OnClickListener {
    public final int id;
    public final Object holder;

    public ExpandToggleClickListener(int id, Object holder) {
        this.id = id;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Any id other than 0, 1 or 2 ends here with an exception.
                    throw null;
                }
                ((FeedAdapter.FeedViewHolder) this.holder).expandButton.callOnClick();
                return;
            }
            FeedAdapter.FeedViewHolder feedViewHolder = (FeedAdapter.FeedViewHolder) this.holder;
            // Set before the toggle so the adapter's shared flag records that the user asked for
            // playback.
            feedViewHolder.adapter.playWhenReady = true;
            // Visibility 0 is View.VISIBLE. A shown play button means playback is paused, so it
            // starts and the button hides; otherwise playback stops and the button returns.
            if (feedViewHolder.playButton.getVisibility() == 0) {
                ((FeedAdapter.FeedViewHolder) this.holder).adapter.getPlayer().setPlaying(true);
                AppUtilsKt.setGone(((FeedAdapter.FeedViewHolder) this.holder).playButton);
            } else {
                ((FeedAdapter.FeedViewHolder) this.holder).adapter.getPlayer().setPlaying(false);
                AppUtilsKt.setVisible(((FeedAdapter.FeedViewHolder) this.holder).playButton);
            }
            return;
        }
        ((FeedAdapter.FeedViewHolder) this.holder).thumbnail.callOnClick();
    }
}
