/*
 * LiveData observer on the splash screen that decides whether to demand an app update and then
 * continues to handleDynamicLink. Action 0 takes a required Boolean. True shows a non-cancelable
 * update dialog, false stores true under show_re_update_dialog, and both then call
 * handleDynamicLink. Action 1 calls handleDynamicLink for any value except false.
 */
package unnamed;

import android.app.AlertDialog;

import com.lordeza.app.splash.SplashActivity;
import app.share.BaseActivity;
import app.splash.UpdateDialogClickListener;
import app.util.AppPrefs;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class SplashUpdateObserver implements Observer<Object> {
    public final int action;
    public final Object owner;

    public SplashUpdateObserver(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (action) {
            case 0:
                Boolean it = (Boolean) value;
                // A null value throws here with the message it, before either branch runs.
                Objects.requireNonNull(it, "it");
                if (it.booleanValue()) {
                    SplashActivity activity = (SplashActivity) owner;
                    Objects.requireNonNull(activity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("कृपया अपडेट करें");
                    builder.setMessage("हमने आपका अनुभव बेहतर कर दिया है");
                    // The button's listener gets both the activity and the builder.
                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // dialog.
                    builder.setPositiveButton("अपडेट", new UpdateDialogClickListener(activity, builder));
                    builder.setCancelable(false).create().show();
                    ((SplashActivity) owner).handleDynamicLink();
                } else {
                    BaseActivity activity2 = (SplashActivity) owner;
                    Objects.requireNonNull(activity2.getPrefs());
                    AppPrefs.prefs.edit().putBoolean("show_re_update_dialog", true).apply();
                    ((SplashActivity) owner).handleDynamicLink();
                }
                return;
            case 1:
                // Comparing with Objects.equals lets null through, so a null value still continues
                // to handleDynamicLink.
                if (!Objects.equals((Boolean) value, false)) {
                    ((SplashActivity) owner).handleDynamicLink();
                }
                return;
            default:
                throw null;
        }
    }
}
