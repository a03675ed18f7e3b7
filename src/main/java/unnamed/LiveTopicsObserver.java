package unnamed;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lordeza.app.R;
import com.lordeza.app.feed.LiveFeedAdapter;
import com.lordeza.app.live.IndividualLiveTopicActivity;
import app.live.topic.PeriodicRefreshTask;
import app.share.AppUtilsKt;

import java.util.List;

/**
 * id 0 prepends a batch in reverse order and hides the progress view. id 1 appends a batch. Other
 * ids throw NullPointerException. A null batch changes no lists.
 */
public final class LiveTopicsObserver<T> implements h1.r.u<T> {
    public final int id;
    public final Object activity;

    public LiveTopicsObserver(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override // h1.r.u
    public final void a(T t) {
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                List items = (List) t;
                if (items != null) {
                    ((IndividualLiveTopicActivity) this.activity).feedItems.addAll(items);
                    ((IndividualLiveTopicActivity) this.activity).getAdapter().appendItems(items);
                    // The new-posts bubble appears only for a non-empty batch; an empty one
                    // changes nothing visible.
                    if (!items.isEmpty()) {
                        ImageView imageView = (ImageView) ((IndividualLiveTopicActivity) this.activity).getViewById(R.id.newPostsBubble);
                        AppUtilsKt.setVisible(imageView);
                    }
                    return;
                }
                return;
            }
            throw null;
        }
        List items2 = (List) t;
        if (items2 != null) {
            // Reversed view of the received list
            p1.l.m items3 = new p1.l.m<>(items2);
            ((IndividualLiveTopicActivity) this.activity).feedItems.addAll(0, items3);
            // The count is read before items3 reaches the adapter, so zero means this is the first
            // batch the adapter receives.
            if (((IndividualLiveTopicActivity) this.activity).getAdapter().getItemCount() == 0) {
                IndividualLiveTopicActivity liveActivity = (IndividualLiveTopicActivity) this.activity;
                Runnable runnable = liveActivity.updateRunnable;
                // Any pending refresh is removed first so only one stays queued.
                if (runnable != null) {
                    liveActivity.handler.removeCallbacks(runnable);
                }
                PeriodicRefreshTask value = new PeriodicRefreshTask(liveActivity);
                liveActivity.updateRunnable = value;
                // 30000 ms gives a 30-second delay before the refresh task runs.
                liveActivity.handler.postDelayed(value, 30000L);
                LiveFeedAdapter adapter = ((IndividualLiveTopicActivity) this.activity).getAdapter();
                // The adapter list gets the same reversed batch as feedItems, so both keep the
                // same order.
                adapter.items.addAll(0, items3);
                adapter.notifier.notifyChanged();
                ((RecyclerView) ((IndividualLiveTopicActivity) this.activity).getViewById(R.id.liveRecyclerView)).l0(p1.l.f.f(((IndividualLiveTopicActivity) this.activity).feedItems));
            } else {
                LiveFeedAdapter adapter2 = ((IndividualLiveTopicActivity) this.activity).getAdapter();
                adapter2.items.addAll(0, items3);
                adapter2.notifier.notifyChanged();
            }
        }
        // This also runs for a null batch, so on id 0 the progress view always hides.
        LottieAnimationView progress = (LottieAnimationView) ((IndividualLiveTopicActivity) this.activity).getViewById(R.id.progress);
        AppUtilsKt.setGone(progress);
    }
}
