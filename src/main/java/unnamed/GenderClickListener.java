/*
 * Handles the male and female choice on a login information form. Mode 0 stores gender 1 and mode
 * 1 stores gender 2 on the fragment. Each mode then uses Glide to load the selected drawable into
 * the chosen image and the unselected drawable into the other, so both images are updated on every
 * click.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.lordeza.app.R;

import app.login.LoginInformationFragment;
import com.bumptech.glide.Glide;

public final class GenderClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GenderClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                ((LoginInformationFragment) target).setGender(1);
                // Glide.with is given the fragment, so these loads are tied to the fragment's
                // lifecycle.
                Glide.with(((LoginInformationFragment) target)).load(R.drawable.male_selected).into((ImageView) ((LoginInformationFragment) target)._$_findCachedViewById(R.id.maleImage));
                Glide.with(((LoginInformationFragment) target)).load(R.drawable.female_unselected).into((ImageView) ((LoginInformationFragment) target)._$_findCachedViewById(R.id.femaleImage));
                return;
            }
            case 1: {
                ((LoginInformationFragment) target).setGender(2);
                Glide.with(((LoginInformationFragment) target)).load(R.drawable.male_unselected).into((ImageView) ((LoginInformationFragment) target)._$_findCachedViewById(R.id.maleImage));
                Glide.with(((LoginInformationFragment) target)).load(R.drawable.female_selected).into((ImageView) ((LoginInformationFragment) target)._$_findCachedViewById(R.id.femaleImage));
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
