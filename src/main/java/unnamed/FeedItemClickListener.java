package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import app.feed.FeedAdapter;
import app.feed.model.FeedResult;
import app.share.AppUtilsKt;
import k.m.a.b.h0;
import p1.q.c.i;

/**
 * Click handler for FeedAdapter.PostViewHolder. Mode 0 sends the creator's id, mode 1 the whole
 * result, and mode 2 starts playback in this holder.
 */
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
            // This passes the creator's id to onHashtagClicked.
            case 0: {
                (((FeedAdapter.PostViewHolder) target).outer).listener.onHashtagClicked(((FeedResult) item).getCreator().getId());
                return;
            }
            case 1: {
                (((FeedAdapter.PostViewHolder) target).outer).listener.onFeedResultClicked(((FeedResult) item));
                return;
            }
            case 2: {
                // A new media source is loaded only when this holder is not the playing position
                // or the player's k() returns 4. Otherwise the current source is kept.
                if (((((FeedAdapter.PostViewHolder) target).outer).playingPosition != ((FeedAdapter.PostViewHolder) target).e()) || ((((FeedAdapter.PostViewHolder) target).outer).getPlayer().k() == 4)) {
                    h0 player = ((FeedAdapter.PostViewHolder) target).outer.getPlayer();
                    FeedAdapter adapter = ((FeedAdapter.PostViewHolder) target).outer;
                    Uri parse = Uri.parse(((FeedResult) item).getMedia());
                    i.d(parse, "Uri.parse(feedResult.media)");
                    player.G(FeedAdapter.buildMediaSource(adapter, parse));
                }
                (((FeedAdapter.PostViewHolder) target).outer).currentHolder = ((FeedAdapter.PostViewHolder) target);
                AppUtilsKt.logParams("Assigned ViewHolder");
                // The title is set to marquee and focused, because a marquee only scrolls on a
                // focused or selected TextView.
                FeedAdapter adapter = ((FeedAdapter.PostViewHolder) target).outer;
                TextView imageText = ((FeedAdapter.PostViewHolder) target).imageText;
                Objects.requireNonNull(adapter);
                imageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                TextView titleText = ((FeedAdapter.PostViewHolder) target).imageText;
                titleText.callOnClick();
                titleText.findFocus();
                titleText.requestFocus();
                AppUtilsKt.setVisible(((FeedAdapter.PostViewHolder) target).pauseButton);
                AppUtilsKt.setInvisible(((FeedAdapter.PostViewHolder) target).playButton);
                // p keeps the position that was playing before this click. The pending progress
                // callback is removed before play and reposted afterwards, so only one progress
                // loop runs.
                int p = (((FeedAdapter.PostViewHolder) target).outer).playingPosition;
                (((FeedAdapter.PostViewHolder) target).outer).playingPosition = ((FeedAdapter.PostViewHolder) target).e();
                ((FeedAdapter.PostViewHolder) target).progressHandler.removeCallbacks(((FeedAdapter.PostViewHolder) target).progressRunnable);
                ((FeedAdapter.PostViewHolder) target).outer.getPlayer().b(true);
                if ((((FeedAdapter.PostViewHolder) target).outer).playingPosition != ((FeedAdapter.PostViewHolder) target).e()) {
                    ((FeedAdapter.PostViewHolder) target).outer.i(p, (FeedResult) item);
                    ((FeedAdapter.PostViewHolder) target).outer.i((((FeedAdapter.PostViewHolder) target).outer).playingPosition, (FeedResult) item);
                }
                ((FeedAdapter.PostViewHolder) target).outer.getPlayer().C();
                ((FeedAdapter.PostViewHolder) target).outer.getPlayer().t();
                ((FeedAdapter.PostViewHolder) target).seekBar.setMax(((int) ((((FeedResult) item).getDuration()) / 1000)));
                ((FeedAdapter.PostViewHolder) target).progressHandler.postDelayed(((FeedAdapter.PostViewHolder) target).progressRunnable, 500L);
                // The seek bar max is the duration in whole seconds, so 95,500 ms gives 95.
                // Progress is first polled 500 ms after play.
                return;
            }


        }
        // Any mode other than 0–2 throws a NullPointerException.
        throw null;
    }
}
