package unnamed;

import android.view.View;

import app.feed.FeedAdapter;
import app.feed.model.FeedResult;

/**
 * Kind 0 reports a likes click and kind 1 a comments click, both through the adapter's listener.
 * Any other kind throws on click.
 */
public final class FeedActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public FeedActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            FeedAdapter feedAdapter = (FeedAdapter) this.owner;
            feedAdapter.getListener().onCommentsClicked((FeedResult) this.item);
            return;
        }
        ((FeedAdapter) this.owner).getListener().onLikesClicked((FeedResult) this.item);
    }
}
