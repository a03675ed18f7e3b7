/*
 * Handles the top buttons of the home screen, with the HomeFragment as target. Modes 0 and 1 move
 * the fragment's ViewPager2 to page 0 or 1 with a smooth scroll, mode 2 opens the notification
 * screen and mode 3 opens the live topic screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.lordeza.app.R;
import com.lordeza.app.live.LiveTopicActivity;
import com.lordeza.app.notification.NotificationActivity;

import app.home.HomeFragment;

public final class PagerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                ((ViewPager2) ((HomeFragment) target)._$_findCachedViewById(R.id.viewPager)).setCurrentItem(0, true);
                return;
            }
            case 1: {
                ((ViewPager2) ((HomeFragment) target)._$_findCachedViewById(R.id.viewPager)).setCurrentItem(1, true);
                return;
            }
            case 2: {
                // requireContext throws an IllegalStateException when the fragment is not
                // attached, so modes 2 and 3 need an attached fragment.
                Intent intent = new Intent(((HomeFragment) target).requireContext(), NotificationActivity.class);
                ((HomeFragment) target).startActivity(intent);
                return;
            }
            case 3: {
                ((HomeFragment) target).startActivity(new Intent(((HomeFragment) target).requireContext(), LiveTopicActivity.class));
                return;
            }

        }
        // Modes other than 0 to 3 reach throw null.
        throw null;
    }

    public PagerClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
