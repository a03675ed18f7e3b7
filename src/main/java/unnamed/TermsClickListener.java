/*
 * Handles two buttons of the coin screen, with the CoinFragment as target. Mode 0 finishes the
 * host activity if there is one, and mode 1 starts the coin terms screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordeza.app.coin.CoinTermsScreen;

import app.coin.CoinFragment;

public final class TermsClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public TermsClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // getActivity() may return null, and then the click does nothing.
                Activity activity = ((CoinFragment) target).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 1: {
                ((CoinFragment) target).startActivity(new Intent(((CoinFragment) target).requireContext(), CoinTermsScreen.class));
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null.
        throw null;

    }
}
