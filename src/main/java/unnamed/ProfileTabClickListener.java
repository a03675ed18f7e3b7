/*
 * Switches the profile's ViewPager2 to page 0 or 1 according to id, with a smooth scroll; any
 * other id throws.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.lordeza.app.R;
import app.profile.ui.ProfileFragment;

public final class ProfileTabClickListener implements View.OnClickListener {
    public final int id;
    public final Object fragment;

    public ProfileTabClickListener(int id, Object fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ((ViewPager2) ((ProfileFragment) this.fragment).requireView().findViewById(R.id.profileViewPager)).setCurrentItem(0, true);
        } else if (i == 1) {
            ((ViewPager2) ((ProfileFragment) this.fragment).requireView().findViewById(R.id.profileViewPager)).setCurrentItem(1, true);
        } else {
            throw null;
        }
    }
}
