/*
 * Click handler for one podcast row, bound to its view holder and that row's FeedResult. Kind 0
 * toggles the like, kind 1 asks the listener to share by id, kind 2 counts a share and reports it
 * as a SHARE reaction, kind 3 opens comments, and other kinds throw. The like and share branches
 * change the item's counts locally, then have the adapter rebind the row with the item as payload.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lordeza.app.R;
import app.feed.model.FeedCount;
import app.feed.model.FeedResult;
import app.like.ReactionType;
import app.notification.podcast.PodcastAdapter;

public final class PostActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public PostActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PodcastAdapter.PodcastViewHolder) this.owner).adapter.listener.onLikeClick((FeedResult) this.item, ReactionType.LIKE);
                FeedResult feedResult = (FeedResult) this.item;
                // The listener is told first, then the flag flips and the count follows the new
                // flag. For example, likeCount 5 and not liked becomes liked with 6, and a second
                // click returns it to 5.
                feedResult.setLiked(!feedResult.isLiked());
                if (((FeedResult) this.item).isLiked()) {
                    FeedCount count = ((FeedResult) this.item).getCount();
                    count.setLikeCount(count.getLikeCount() + 1);
                    // The selected icon keeps its own colours, so its tint is cleared; the
                    // unselected branch sets a tint again.
                    Glide.with(((PodcastAdapter.PodcastViewHolder) this.owner).adapter.getContext()).load(R.drawable.ic_clap_selected).into(((PodcastAdapter.PodcastViewHolder) this.owner).likeIcon);
                    ((PodcastAdapter.PodcastViewHolder) this.owner).likeIcon.setImageTintList(null);
                } else {
                    FeedCount count2 = ((FeedResult) this.item).getCount();
                    count2.setLikeCount(count2.getLikeCount() - 1);
                    Glide.with(((PodcastAdapter.PodcastViewHolder) this.owner).adapter.getContext()).load(R.drawable.ic_clap_unselected).into(((PodcastAdapter.PodcastViewHolder) this.owner).likeIcon);
                    ((PodcastAdapter.PodcastViewHolder) this.owner).likeIcon.setImageTintList(ColorStateList.valueOf(-1));
                }
                PodcastAdapter.PodcastViewHolder podcastViewHolder = (PodcastAdapter.PodcastViewHolder) this.owner;
                // The row position is read with getAdapterPosition at click time, so the row
                // rebound is the one the holder currently shows.
                podcastViewHolder.adapter.notifyItemChanged(podcastViewHolder.getAdapterPosition(), (FeedResult) this.item);
                return;
            case 1:
                ((PodcastAdapter.PodcastViewHolder) this.owner).adapter.listener.onShareClick(((FeedResult) this.item).getId());
                return;
            case 2:
                FeedCount count3 = ((FeedResult) this.item).getCount();
                // Every click of this kind raises the share count before the listener is told,
                // with no check for repeats.
                count3.setShareCount(count3.getShareCount() + 1);
                ((PodcastAdapter.PodcastViewHolder) this.owner).adapter.listener.onLikeClick((FeedResult) this.item, ReactionType.SHARE);
                PodcastAdapter.PodcastViewHolder podcastViewHolder2 = (PodcastAdapter.PodcastViewHolder) this.owner;
                podcastViewHolder2.adapter.notifyItemChanged(podcastViewHolder2.getAdapterPosition(), (FeedResult) this.item);
                return;
            case 3:
                ((PodcastAdapter.PodcastViewHolder) this.owner).adapter.listener.onCommentClick((FeedResult) this.item);
                return;
            default:
                throw null;
        }
    }
}
