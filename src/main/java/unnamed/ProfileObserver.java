/*
 * LiveData observer for the profile screen of app.profile.ui.ProfileFragment, where the action
 * code decides what a change means. Action 0 delivers a loaded ProfileResponse, action 1 only ends
 * pull-to-refresh, and action 2 is a Boolean follow result. Action 0 also opens the profile editor
 * once when the edit_profile preference is set.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordeza.app.R;

import java.util.Objects;

import app.profile.ui.ProfileFragment;
import k.a.a.profile.ProfileResponse;
import app.share.AppUtilsKt;
import app.util.AppPrefs;

public final class ProfileObserver<T> implements Observer<T> {
    public final int action;
    public final Object owner;

    public ProfileObserver(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onChanged(T value) {
        switch (action) {
            case 0:
                ProfileResponse profile = (ProfileResponse) value;
                SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) ((ProfileFragment) owner).requireView().findViewById(R.id.swipeToRefresh);
                // The refresh spinner is stopped on every profile delivery, and then the profile
                // is bound to the views.
                swipeToRefresh.setRefreshing(false);
                ((ProfileFragment) owner).bindProfile(profile);
                // getPrefs is only null-checked here. The actual reads and writes go through the
                // static AppPrefs.prefs.
                Objects.requireNonNull(((ProfileFragment) owner).getPrefs());
                SharedPreferences prefs = AppPrefs.prefs;
                // Opens the profile editor once when requested through preferences
                if (prefs.getBoolean("edit_profile", false)) {
                    ProfileFragment fragment = (ProfileFragment) owner;
                    // editProfileOpened limits this to one click per fragment instance. Clearing the
                    // preference keeps later instances from opening the editor again.
                    if (!fragment.editProfileOpened) {
                        ((Button) fragment.requireView().findViewById(R.id.editProfileButton)).callOnClick();
                        // callOnClick runs the edit button's listener directly, without the click
                        // sound or accessibility event that a real tap produces.
                        fragment.editProfileOpened = true;
                        Objects.requireNonNull(fragment.getPrefs());
                        // apply writes asynchronously, so editProfileOpened is what blocks a
                        // second opening if another value arrives first.
                        prefs.edit().putBoolean("edit_profile", false).apply();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SwipeRefreshLayout swipeToRefresh2 = (SwipeRefreshLayout) ((ProfileFragment) owner).requireView().findViewById(R.id.swipeToRefresh);
                // Only stops the spinner; the delivered value is not used.
                swipeToRefresh2.setRefreshing(false);
                return;
            case 2:
                // Only false acts, and it turns the buttons to the opposite of what is shown. A
                // visible follow button is replaced by unfollow, otherwise unfollow is hidden and
                // follow shown; true changes nothing.
                if (!((Boolean) value).booleanValue()) {
                    View followButton = (Button) ((ProfileFragment) owner).requireView().findViewById(R.id.followButton);
                    if (followButton.getVisibility() == View.VISIBLE) {
                        followButton = (Button) ((ProfileFragment) owner).requireView().findViewById(R.id.followButton);
                        AppUtilsKt.setGone(followButton);
                        Button unfollowButton = (Button) ((ProfileFragment) owner).requireView().findViewById(R.id.unfollowButton);
                        AppUtilsKt.setVisible(unfollowButton);
                        return;
                    }
                    Button unfollowButton1 = (Button) ((ProfileFragment) owner).requireView().findViewById(R.id.unfollowButton);
                    AppUtilsKt.setGone(unfollowButton1);
                    Button followButton1 = (Button) ((ProfileFragment) owner).requireView().findViewById(R.id.followButton);
                    AppUtilsKt.setVisible(followButton1);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
