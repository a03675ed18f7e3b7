package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeza.app.R;

import java.util.Iterator;
import java.util.Objects;

import com.example.app.feed.FeedAdapter;
import app.feed.model.FeedResult;
import app.follow2.ParcelableFlag;
import com.example.app.profile.posts.ProfilePostsFragment;
import app.share.AppUtilsKt;
import p1.q.c.i;

/**
 * Observer for ProfilePostsFragment. For profileType 1 the list follows like state. For other
 * types, new results are put on top.
 */
public final class ProfileFeedObserver<T> implements l1.a.m.b {
    public final int action;
    public final Object owner;

    public ProfileFeedObserver(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void a(Object value) {
        switch (action) {
            case 0:
                FeedResult it = (FeedResult) value;
                // profileType 1 ignores new results here. That list changes only through like
                // updates.
                if (((ProfilePostsFragment) owner).profileType != 1) {
                    FeedAdapter adapter = ((ProfilePostsFragment) owner).adapter;
                    if (adapter == null) {
                        i.j("profileRecyclerViewAdapter");
                        throw null;
                    }
                    i.d(it, "it");
                    i.e(it, "feedResult");
                    adapter.items.add(0, it);
                    adapter.e_2.b();
                    return;
                }
                return;
            case 1:
                FeedResult feedResult = (FeedResult) value;
                FeedAdapter adapter2 = ProfilePostsFragment.getAdapter((ProfilePostsFragment) owner);
                i.d(feedResult, "it");
                // The matching item is updated in place first, for every profile type.
                adapter2.updateFeedResult(feedResult);
                if (((ProfilePostsFragment) owner).profileType == 1) {
                    // An unliked result is removed by id. A liked one is put at the top.
                    if (!feedResult.isLiked()) {
                        FeedAdapter profileAdapter = ProfilePostsFragment.getAdapter((ProfilePostsFragment) owner);
                        Objects.requireNonNull(profileAdapter);
                        i.e(feedResult, "feedResult");
                        // Position of the item with the same id, or -1
                        Iterator<ParcelableFlag> it2 = profileAdapter.items.iterator();
                        // Non-FeedResult entries are skipped but still counted, so the index
                        // matches the adapter position. For example, [header, A, B] searched with
                        // B's id gives 2.
                        int index = 0;
                        while (true) {
                            if (!it2.hasNext()) {
                                index = -1;
                                break;
                            }
                            Object next = it2.next();
                            int i2 = index + 1;
                            if (index < 0) {
                                p1.l.f.n();
                                throw null;
                            }
                            ParcelableFlag entry = (ParcelableFlag) next;
                            if (!(entry instanceof FeedResult)) {
                                entry = null;
                            }
                            FeedResult candidate = (FeedResult) entry;
                            if (candidate != null && i.a(candidate.getId(), feedResult.getId())) {
                                break;
                            }
                            index = i2;
                        }
                        // If no item has that id, nothing is removed.
                        if (index != -1) {
                            profileAdapter.items.remove(index);
                            profileAdapter.k(index);
                        }
                    } else {
                        FeedAdapter adapter3 = ProfilePostsFragment.getAdapter((ProfilePostsFragment) owner);
                        Objects.requireNonNull(adapter3);
                        i.e(feedResult, "feedResult");
                        adapter3.items.add(0, feedResult);
                        adapter3.e_2.b();
                    }
                }
                RecyclerView recyclerView = (RecyclerView) ((ProfilePostsFragment) owner).getChildView(R.id.profileRecyclerView);
                h1.r.n lifecycleOwner = ((ProfilePostsFragment) owner).i0();
                i.d(lifecycleOwner, "viewLifecycleOwner");
                // The refresh is tied to the view lifecycle, not the fragment's own lifecycle.
                AppUtilsKt.refreshRecyclerView(recyclerView, h1.r.o.a(lifecycleOwner));
                return;
            default:
                throw null;
        }
    }
}
