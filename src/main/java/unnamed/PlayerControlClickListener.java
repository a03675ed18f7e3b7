/*
 * Passes clicks on to other views of a feed post holder instead of acting directly. Mode 0 clicks
 * the user image. Mode 1 works as a play or pause toggle: it clicks the pause button when the
 * adapter's player is set to play when ready, and the play button otherwise.
 */
package unnamed;

import android.view.View;

import app.feed.FeedAdapter;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public PlayerControlClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ((FeedAdapter.PostViewHolder) target).getUserImage().callOnClick();
                return;
            }
            case 1: {
                if (((FeedAdapter.PostViewHolder) target).getAdapter().getPlayer().getPlayWhenReady()) {
                    ((FeedAdapter.PostViewHolder) target).getPauseButton().callOnClick();
                } else {
                    ((FeedAdapter.PostViewHolder) target).getPlayButton().callOnClick();
                }
                return;
            }


        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
