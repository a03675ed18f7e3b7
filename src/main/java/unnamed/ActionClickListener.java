/*
 * Routes clicks on a podcast list row to that row's adapter. The constructor fixes a mode, the
 * view holder as target and a FeedResult as item, and onClick chooses the action by mode. Mode 0
 * reports the item click to the adapter's onClick function, and mode 1 opens the creator's
 * profile.
 */
package unnamed;

import android.view.View;

import app.feed.model.FeedResult;
import app.notification.podcast.PodcastAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public ActionClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                PodcastAdapter.PodcastViewHolder podcastViewHolder = ((PodcastAdapter.PodcastViewHolder) target);
                // The item is passed together with the holder's adapter position.
                podcastViewHolder.adapter.onClick.invoke(((FeedResult) item), podcastViewHolder.getAdapterPosition());
                return;
            }
            case 1: {
                ((PodcastAdapter.PodcastViewHolder) target).adapter.listener.onProfileClick(((FeedResult) item).getCreator().getId());
                return;
            }
        }
        // Any mode other than 0 or 1 reaches throw null, which raises a NullPointerException.
        throw null;
    }
}
