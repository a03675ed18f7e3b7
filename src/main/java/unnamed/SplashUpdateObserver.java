package unnamed;

import android.app.AlertDialog;

import com.lordeza.app.splash.SplashActivity;
import app.share.BaseActivity;
import app.splash.UpdateDialogClickListener;
import app.util.AppPrefs;

import java.util.Objects;

import p1.q.c.i;

/**
 * Observer for the splash screen. Every path ends in handleDynamicLink except action 1 receiving
 * false.
 */
public final class SplashUpdateObserver<T> implements h1.r.u {
    public final int action;
    public final Object owner;

    public SplashUpdateObserver(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void a(Object value) {
        switch (action) {
            case 0:
                Boolean it = (Boolean) value;
                i.d(it, "it");
                // True shows an update dialog that cannot be dismissed by cancelling. The dynamic
                // link is still handled right after show() returns.
                if (it.booleanValue()) {
                    SplashActivity activity = (SplashActivity) owner;
                    int i = SplashActivity.DEFAULT_POSITION;
                    Objects.requireNonNull(activity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("कृपया अपडेट करें");
                    builder.setMessage("हमने आपका अनुभव बेहतर कर दिया है");
                    builder.setPositiveButton("अपडेट", new UpdateDialogClickListener(activity, builder));
                    builder.setCancelable(false).create().show();
                    SplashActivity.handleDynamicLink((SplashActivity) owner);
                } else {
                    BaseActivity activity2 = (SplashActivity) owner;
                    int i2 = SplashActivity.DEFAULT_POSITION;
                    Objects.requireNonNull(activity2.prefs);
                    // Sets show_re_update_dialog to true before continuing.
                    AppPrefs.prefs.edit().putBoolean("show_re_update_dialog", true).apply();
                    SplashActivity.handleDynamicLink((SplashActivity) owner);
                }
                return;
            case 1:
                if (!i.a((Boolean) value, false)) {
                    SplashActivity.handleDynamicLink((SplashActivity) owner);
                }
                return;
            default:
                throw null;
        }
    }
}
