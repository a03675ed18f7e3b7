/*
 * Handles clicks on a feed post, with mode choosing the action and the PostViewHolder and
 * FeedResult fixed at construction. Modes 0 and 1 forward the creator id or the whole post to the
 * adapter's listener. Mode 2 plays the post's media on the adapter's player. It reloads the source
 * when needed, makes this holder current, swaps the pause and play buttons, moves the adapter's
 * playingPosition to this row, refreshes the old and new rows, and restarts the progress updates.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import app.feed.FeedAdapter;
import app.feed.model.FeedResult;
import app.share.AppUtilsKt;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class FeedItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public FeedItemClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // This passes the creator's id to onProfileClicked.
            case 0: {
                ((FeedAdapter.PostViewHolder) target).getAdapter().getListener().onProfileClicked(((FeedResult) item).getCreator().getId());
                return;
            }
            case 1: {
                ((FeedAdapter.PostViewHolder) target).getAdapter().getListener().onCategoryClicked(((FeedResult) item));
                return;
            }
            case 2: {
                // A new media source is loaded only when this holder is not the playing position
                // or playback has ended. Otherwise the current source is kept.
                if ((((FeedAdapter.PostViewHolder) target).getAdapter().getPlayingPosition() != ((FeedAdapter.PostViewHolder) target).getAdapterPosition()) || (((FeedAdapter.PostViewHolder) target).getAdapter().getPlayer().getPlaybackState() == Player.STATE_ENDED)) {
                    SimpleExoPlayer player = ((FeedAdapter.PostViewHolder) target).getAdapter().getPlayer();
                    FeedAdapter adapter = ((FeedAdapter.PostViewHolder) target).getAdapter();
                    Uri parse = Uri.parse(((FeedResult) item).getMedia());
                    player.prepare(FeedAdapter.createMediaSource(adapter, parse));
                }
                ((FeedAdapter.PostViewHolder) target).getAdapter().setCurrentHolder((FeedAdapter.PostViewHolder) target);
                AppUtilsKt.logParams("Assigned ViewHolder");
                FeedAdapter adapter = ((FeedAdapter.PostViewHolder) target).getAdapter();
                TextView imageText = ((FeedAdapter.PostViewHolder) target).getImageText();
                Objects.requireNonNull(adapter);
                // MARQUEE ellipsizing is set together with the focus calls below, because a
                // TextView marquee scrolls only while the view is focused or selected.
                imageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                TextView titleText = ((FeedAdapter.PostViewHolder) target).getImageText();
                titleText.callOnClick();
                titleText.findFocus();
                titleText.requestFocus();
                AppUtilsKt.setVisible(((FeedAdapter.PostViewHolder) target).getPauseButton());
                AppUtilsKt.setInvisible(((FeedAdapter.PostViewHolder) target).getPlayButton());
                // p keeps the previous playing position so that the row which was playing can
                // still be refreshed after playingPosition moves to this holder.
                int p = ((FeedAdapter.PostViewHolder) target).getAdapter().getPlayingPosition();
                ((FeedAdapter.PostViewHolder) target).getAdapter().setPlayingPosition(((FeedAdapter.PostViewHolder) target).getAdapterPosition());
                ((FeedAdapter.PostViewHolder) target).getHandler().removeCallbacks(((FeedAdapter.PostViewHolder) target).getProgressRunnable());
                ((FeedAdapter.PostViewHolder) target).getAdapter().getPlayer().setPlayWhenReady(true);
                // Clicking the row that is already playing leaves p equal to the adapter position,
                // and no rows are refreshed. For example, with row 3 playing, a click on row 5
                // refreshes rows 3 and 5, and both calls pass this click's item.
                if (p != ((FeedAdapter.PostViewHolder) target).getAdapterPosition()) {
                    ((FeedAdapter.PostViewHolder) target).getAdapter().refreshItem(p, (FeedResult) item);
                    ((FeedAdapter.PostViewHolder) target).getAdapter().refreshItem(((FeedAdapter.PostViewHolder) target).getAdapter().getPlayingPosition(), (FeedResult) item);
                }
                ((FeedAdapter.PostViewHolder) target).getAdapter().getPlayer().getCurrentPosition();
                ((FeedAdapter.PostViewHolder) target).getAdapter().getPlayer().getDuration();
                ((FeedAdapter.PostViewHolder) target).getSeekBar().setMax(((int) ((((FeedResult) item).getDuration()) / 1000)));
                ((FeedAdapter.PostViewHolder) target).getHandler().postDelayed(((FeedAdapter.PostViewHolder) target).getProgressRunnable(), 500L);
                return;
            }


        }
        // Modes other than 0, 1 and 2 reach throw null.
        throw null;
    }
}
