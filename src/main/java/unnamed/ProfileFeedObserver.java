/*
 * Reacts to FeedResult values from an RxJava stream for a profile feed in ProfileFragment. Action
 * 0 handles a newly added post and action 1 an updated one. A profileType of 1 marks a list whose
 * membership follows the like state: new posts are not inserted there, and updated posts are
 * inserted when liked and removed when unliked. For other profile types, new posts go to the top
 * and updates only change the existing item.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeza.app.R;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Iterator;
import java.util.Objects;

import app.feed.FeedAdapter;
import app.feed.model.FeedResult;
import app.follow2.ParcelableFlag;
import app.profile.ui2.ProfileFragment;
import app.share.AppUtilsKt;
import io.reactivex.functions.Consumer;

public final class ProfileFeedObserver<T> implements Consumer<T> {
    public final int action;
    public final Object owner;

    public ProfileFeedObserver(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void accept(T value) {
        switch (action) {
            case 0:
                FeedResult it = (FeedResult) value;
                if (((ProfileFragment) owner).profileType != 1) {
                    // Inserts at position 0 and then redraws the whole list with
                    // notifyDataSetChanged.
                    FeedAdapter adapter = ((ProfileFragment) owner).profileRecyclerViewAdapter;
                    adapter.getItems().add(0, it);
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                FeedResult feedResult = (FeedResult) value;
                FeedAdapter adapter2 = ((ProfileFragment) owner).profileRecyclerViewAdapter;
                // The existing item is updated for every profile type before the like-driven
                // membership changes below.
                adapter2.updateFeedResult(feedResult);
                if (((ProfileFragment) owner).profileType == 1) {
                    if (!feedResult.isLiked()) {
                        FeedAdapter profileAdapter = ((ProfileFragment) owner).profileRecyclerViewAdapter;
                        Objects.requireNonNull(profileAdapter);
                        // Position of the item with the same id, or -1
                        Iterator<ParcelableFlag> it2 = profileAdapter.getItems().iterator();
                        int index = 0;
                        while (true) {
                            if (!it2.hasNext()) {
                                // Reaching the end without a match sets -1, which skips the
                                // removal.
                                index = -1;
                                break;
                            }
                            Object next = it2.next();
                            // Index advances only after an entry fails to match, so on break it is
                            // the matching position. For example, with items [header, post A, post
                            // B] and id B, the header is not a FeedResult (index 1), A differs
                            // (index 2), and B breaks at 2.
                            int i2 = index + 1;
                            ParcelableFlag entry = (ParcelableFlag) next;
                            // Entries that are not FeedResult become null and are never matched.
                            if (!(entry instanceof FeedResult)) {
                                entry = null;
                            }
                            FeedResult candidate = (FeedResult) entry;
                            if (candidate != null && Objects.equals(candidate.getId(), feedResult.getId())) {
                                break;
                            }
                            index = i2;
                        }
                        if (index != -1) {
                            // Only the first matching row is removed, and notifyItemRemoved
                            // updates just that position.
                            profileAdapter.getItems().remove(index);
                            profileAdapter.notifyItemRemoved(index);
                        }
                    } else {
                        FeedAdapter adapter3 = ((ProfileFragment) owner).profileRecyclerViewAdapter;
                        Objects.requireNonNull(adapter3);
                        // A liked post is put at the top of the list, followed by a full redraw.
                        adapter3.getItems().add(0, feedResult);
                        adapter3.notifyDataSetChanged();
                    }
                }
                // requireView throws if the fragment's view is gone. The RecyclerView and the view
                // lifecycle's scope are passed to disableItemAnimationsInScope after every update.
                RecyclerView recyclerView = (RecyclerView) ((ProfileFragment) owner).requireView().findViewById(R.id.profileRecyclerView);
                LifecycleOwner lifecycleOwner = ((ProfileFragment) owner).getViewLifecycleOwner();
                AppUtilsKt.disableItemAnimationsInScope(recyclerView, LifecycleOwnerKt.getLifecycleScope(lifecycleOwner));
                return;
            default:
                throw null;
        }
    }
}
