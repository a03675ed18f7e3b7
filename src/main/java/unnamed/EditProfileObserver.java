package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordeza.app.R;
import com.lordeza.app.profile.EditProfileActivity;

import app.share.AppUtilsKt;
import p1.q.c.i;

/**
 * Observer for Boolean values from EditProfileActivity. Mode 0 shows or hides the progress bar and
 * mode 1 handles the save result.
 */
public final class EditProfileObserver<T> implements h1.r.u {
    public final int mode;
    public final Object activity;

    public EditProfileObserver(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    @Override
    public final void a(Object obj) {
        switch (mode) {
            case 0: {
                Boolean result = (Boolean) obj;
                // A null value never reaches either branch, because unboxing it in the if would
                // throw.
                i.d(result, "it");
                if (result) {
                    ProgressBar frame = ((EditProfileActivity) activity).progressBar;
                    if (frame != null) {
                        // 0 is View.VISIBLE. The 8 below is View.GONE, so a hidden bar takes no
                        // layout space.
                        frame.setVisibility(0);
                        return;
                    } else {
                        // If progressBar is unset, i.j is called and the handler ends in a throw
                        // instead of skipping.
                        i.j("progress");
                        throw null;
                    }
                }
                ProgressBar frame = ((EditProfileActivity) activity).progressBar;
                if (frame != null) {
                    frame.setVisibility(8);
                    return;
                } else {
                    i.j("progress");
                    throw null;
                }

            }
            case 1: {
                Boolean result = (Boolean) obj;
                i.d(result, "it");
                // On success a toast is shown and the activity finishes. On failure the save
                // button is made clickable and focusable again so another save can be tried.
                if (result) {
                    AppUtilsKt.showToast((EditProfileActivity) activity, "आपकी प्रोफाइल सफलतापूर्वक अपडेट हो गयी है।", 0, 2);
                    ((EditProfileActivity) activity).finish();
                } else {
                    h1.b.c.h context = (EditProfileActivity) activity;
                    String noNetwork = context.getResources().getString(R.string.network_error);
                    i.d(noNetwork, "resources.getString(R.string.network_error)");
                    AppUtilsKt.showToast(context, noNetwork, 0, 2);
                    TextView saveButton = (TextView) ((EditProfileActivity) activity).findViewCached(R.id.saveButton);
                    i.d(saveButton, "saveButton");
                    saveButton.setClickable(true);
                    saveButton = (TextView) ((EditProfileActivity) activity).findViewCached(R.id.saveButton);
                    i.d(saveButton, "saveButton");
                    saveButton.setFocusable(true);
                }
                return;
            }

        }
        // Any mode other than 0 or 1 throws a NullPointerException.
        throw null;
    }
}
