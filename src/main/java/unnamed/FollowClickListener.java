/*
 * Click handler for the single-podcast screen. Kind 0 goes back through the host activity, kind 1
 * follows the podcast and kind 2 unfollows it, and other kinds throw. Each follow change also
 * swaps which of the subscribe and unsubscribe buttons is visible.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.lordeza.app.R;
import app.feed.ui.IndividualPodcastFragment;
import app.share.AppUtilsKt;

public final class FollowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    public FollowClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                ((IndividualPodcastFragment) this.fragment).getFollowViewModel().followOrUnfollow(0, ((IndividualPodcastFragment) this.fragment).getPodcastId(), false);
                // After the unfollow request the subscribe button is shown and the unsubscribe
                // button hidden, so only one of the pair is on screen.
                ImageView imageView = (ImageView) ((IndividualPodcastFragment) this.fragment)._$_findCachedViewById(R.id.subscribeButton);
                AppUtilsKt.setVisible(imageView);
                ImageView imageView2 = (ImageView) ((IndividualPodcastFragment) this.fragment)._$_findCachedViewById(R.id.unSubscribeButton);
                AppUtilsKt.setGone(imageView2);
                return;
            }
            ((IndividualPodcastFragment) this.fragment).getFollowViewModel().followOrUnfollow(0, ((IndividualPodcastFragment) this.fragment).getPodcastId(), true);
            // This mirrors kind 2: after following, the subscribe button is hidden and the
            // unsubscribe button shown.
            ImageView imageView3 = (ImageView) ((IndividualPodcastFragment) this.fragment)._$_findCachedViewById(R.id.subscribeButton);
            AppUtilsKt.setGone(imageView3);
            ImageView imageView4 = (ImageView) ((IndividualPodcastFragment) this.fragment)._$_findCachedViewById(R.id.unSubscribeButton);
            AppUtilsKt.setVisible(imageView4);
            return;
        }
        ComponentActivity activity = ((IndividualPodcastFragment) this.fragment).getActivity();
        // getActivity returns null when the fragment is not attached, so back is pressed only when
        // an activity exists.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
