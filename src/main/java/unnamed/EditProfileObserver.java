package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordeza.app.R;
import com.lordeza.app.profile.EditProfileActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.share.AppUtilsKt;

/**
 * Observer for Boolean values from EditProfileActivity. Mode 0 shows or hides the progress bar and
 * mode 1 handles the save result.
 */
public final class EditProfileObserver<T> implements Observer<T> {
    public final int mode;
    public final Object activity;

    public EditProfileObserver(int i, Object obj) {
        this.mode = i;
        this.activity = obj;
    }

    @Override
    public final void onChanged(T obj) {
        switch (mode) {
            case 0: {
                Boolean result = (Boolean) obj;
                // A null value never reaches either branch, because unboxing it in the if would
                // throw.
                if (result) {
                    ProgressBar frame = ((EditProfileActivity) activity).progressBar;
                    if (frame != null) {
                        // 0 is View.VISIBLE. The 8 below is View.GONE, so a hidden bar takes no
                        // layout space.
                        frame.setVisibility(0);
                        return;
                    } else {
                        // If progressBar is unset, the handler ends in a throw instead of skipping.
                        throw new IllegalStateException("progress");
                    }
                }
                ProgressBar frame = ((EditProfileActivity) activity).progressBar;
                if (frame != null) {
                    frame.setVisibility(8);
                    return;
                } else {
                    throw new IllegalStateException("progress");
                }

            }
            case 1: {
                Boolean result = (Boolean) obj;
                // On success a toast is shown and the activity finishes. On failure the save
                // button is made clickable and focusable again so another save can be tried.
                if (result) {
                    AppUtilsKt.toast((EditProfileActivity) activity, "आपकी प्रोफाइल सफलतापूर्वक अपडेट हो गयी है।", 0);
                    ((EditProfileActivity) activity).finish();
                } else {
                    AppCompatActivity context = (EditProfileActivity) activity;
                    String noNetwork = context.getResources().getString(R.string.network_error);
                    AppUtilsKt.toast(context, noNetwork, 0);
                    TextView saveButton = (TextView) ((EditProfileActivity) activity).findViewById(R.id.saveButton);
                    saveButton.setClickable(true);
                    saveButton = (TextView) ((EditProfileActivity) activity).findViewById(R.id.saveButton);
                    saveButton.setFocusable(true);
                }
                return;
            }

        }
        // Any mode other than 0 or 1 throws a NullPointerException.
        throw null;
    }
}
