/*
 * Observes two live data streams for a live topic screen, chosen by id. Id 0 takes a batch,
 * reverses it and prepends it to both the activity's feedItems and the adapter's list. On the
 * adapter's first batch it also restarts the 30-second refresh on the activity's handler and
 * scrolls to the end. Id 1 appends newer items and shows the new-posts bubble. Only id 0 hides the
 * progress animation.
 */
package unnamed;

import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lordeza.app.R;
import app.feed.FeedAdapter;
import com.lordeza.app.live.IndividualLiveTopicActivity;
import app.live.topic.PeriodicRefreshTask;
import app.share.AppUtilsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LiveTopicsObserver<T> implements Observer<T> {
    public final int id;
    public final Object activity;

    public LiveTopicsObserver(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                // A null list does nothing, and this path leaves the progress animation as it was.
                List items = (List) t;
                if (items != null) {
                    ((IndividualLiveTopicActivity) this.activity).feedItems.addAll(items);
                    ((IndividualLiveTopicActivity) this.activity).getAdapter().appendItems(items);
                    // The bubble is only shown here; nothing in this code hides it again.
                    if (!items.isEmpty()) {
                        ImageView imageView = (ImageView) ((IndividualLiveTopicActivity) this.activity).findViewById(R.id.newPostsBubble);
                        AppUtilsKt.setVisible(imageView);
                    }
                    return;
                }
                return;
            }
            throw null;
        }
        List batch = (List) t;
        if (batch != null) {
            // Reversed view of the received list
            List reversedBatch = CollectionsKt.asReversed(batch);
            ((IndividualLiveTopicActivity) this.activity).feedItems.addAll(0, reversedBatch);
            // The count is read before reversedBatch reaches the adapter, so zero means this is the first
            // batch the adapter receives; an empty room polls too.
            if (((IndividualLiveTopicActivity) this.activity).getAdapter().getItemCount() == 0) {
                IndividualLiveTopicActivity liveActivity = (IndividualLiveTopicActivity) this.activity;
                Runnable runnable = liveActivity.updateRunnable;
                if (runnable != null) {
                    // Removing the old runnable first keeps only one refresh pending on the
                    // handler.
                    liveActivity.handler.removeCallbacks(runnable);
                }
                PeriodicRefreshTask refreshTask = new PeriodicRefreshTask(liveActivity);
                liveActivity.updateRunnable = refreshTask;
                // At 30000 ms, the refresh task first runs 30 seconds after this batch.
                liveActivity.handler.postDelayed(refreshTask, 30000L);
                FeedAdapter adapter = ((IndividualLiveTopicActivity) this.activity).getAdapter();
                adapter.getItems().addAll(0, reversedBatch);
                adapter.notifyDataSetChanged();
                ((RecyclerView) ((IndividualLiveTopicActivity) this.activity).findViewById(R.id.liveRecyclerView)).scrollToPosition(CollectionsKt.getLastIndex(((IndividualLiveTopicActivity) this.activity).feedItems));
            } else {
                FeedAdapter adapter2 = ((IndividualLiveTopicActivity) this.activity).getAdapter();
                adapter2.getItems().addAll(0, reversedBatch);
                adapter2.notifyDataSetChanged();
            }
        }
        // Reached even when the batch is null, so the spinner is hidden either way.
        LottieAnimationView progress = (LottieAnimationView) ((IndividualLiveTopicActivity) this.activity).findViewById(R.id.progress);
        AppUtilsKt.setGone(progress);
    }
}
