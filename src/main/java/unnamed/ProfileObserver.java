package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordeza.app.R;

import java.util.Objects;

import com.example.app.profile.ProfileFragment;
import k.a.a.profile.ProfileResponse;
import app.share.AppUtilsKt;
import app.util.AppPrefs;
import p1.q.c.i;

/**
 * Observer for ProfileFragment. Action 0 binds a profile, 1 ends a refresh, and 2 updates the
 * follow buttons.
 */
public final class ProfileObserver<T> implements h1.r.u<T> {
    public final int action;
    public final Object owner;

    public ProfileObserver(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void a(T value) {
        switch (action) {
            case 0:
                ProfileResponse profile = (ProfileResponse) value;
                SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) ((ProfileFragment) owner).findViewCached(R.id.swipeToRefresh);
                i.d(swipeToRefresh, "swipeToRefresh");
                // The refresh spinner stops on every profile emission, whether or not a swipe
                // started it.
                swipeToRefresh.setRefreshing(false);
                ((ProfileFragment) owner).bindProfile(profile);
                Objects.requireNonNull(((ProfileFragment) owner).dispatcher);
                SharedPreferences prefs = AppPrefs.prefs;
                // Opens the profile editor once when requested through preferences
                if (prefs.getBoolean("edit_profile", false)) {
                    ProfileFragment fragment = (ProfileFragment) owner;
                    // isAttached limits this to one click per fragment instance. Clearing the
                    // preference keeps later instances from opening the editor again.
                    if (!fragment.isAttached) {
                        ((Button) fragment.findViewCached(R.id.editProfileButton)).callOnClick();
                        fragment.isAttached = true;
                        Objects.requireNonNull(fragment.dispatcher);
                        prefs.edit().putBoolean("edit_profile", false).apply();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // The value itself is not used. Any emission stops the refresh indicator.
                Boolean refreshDone = (Boolean) value;
                SwipeRefreshLayout swipeToRefresh2 = (SwipeRefreshLayout) ((ProfileFragment) owner).findViewCached(R.id.swipeToRefresh);
                i.d(swipeToRefresh2, "swipeToRefresh");
                swipeToRefresh2.setRefreshing(false);
                return;
            case 2:
                // Only false changes the buttons. It swaps which of follow and unfollow is
                // visible, based on the follow button's current state.
                if (!((Boolean) value).booleanValue()) {
                    View followButton = (Button) ((ProfileFragment) owner).findViewCached(R.id.followButton);
                    i.d(followButton, "followButton");
                    // 0 is View.VISIBLE.
                    if (followButton.getVisibility() == 0) {
                        followButton = (Button) ((ProfileFragment) owner).findViewCached(R.id.followButton);
                        i.d(followButton, "followButton");
                        AppUtilsKt.setGone(followButton);
                        Button unfollowButton = (Button) ((ProfileFragment) owner).findViewCached(R.id.unfollowButton);
                        i.d(unfollowButton, "unfollowButton");
                        AppUtilsKt.setVisible(unfollowButton);
                        return;
                    }
                    Button unfollowButton1 = (Button) ((ProfileFragment) owner).findViewCached(R.id.unfollowButton);
                    i.d(unfollowButton1, "unfollowButton");
                    AppUtilsKt.setGone(unfollowButton1);
                    Button followButton1 = (Button) ((ProfileFragment) owner).findViewCached(R.id.followButton);
                    i.d(followButton1, "followButton");
                    AppUtilsKt.setVisible(followButton1);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
