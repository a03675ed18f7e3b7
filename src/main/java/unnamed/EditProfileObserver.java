/*
 * Receives Boolean values through an androidx Observer for the edit-profile screen, with mode
 * choosing which job the instance does. Mode 0 shows the activity's progress bar on true and hides
 * it on false. Mode 1 handles the save result: on true it shows a fixed success toast and closes
 * the screen, and on false it shows the network error text and makes the save button usable again.
 * Every value is cast to Boolean, so T must be Boolean in both modes.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordeza.app.R;
import com.lordeza.app.profile.EditProfileActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.share.AppUtilsKt;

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
                // Unboxing in the if below throws a NullPointerException if a null value is
                // delivered.
                Boolean result = (Boolean) obj;
                if (result) {
                    ProgressBar progressBar = ((EditProfileActivity) activity).progressBar;
                    if (progressBar != null) {
                        // Hiding uses GONE, so a hidden bar takes no layout space.
                        progressBar.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // If progressBar is unset, the handler ends in a throw instead of skipping.
                        throw new IllegalStateException("progress");
                    }
                }
                ProgressBar progressBar = ((EditProfileActivity) activity).progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    throw new IllegalStateException("progress");
                }

            }
            case 1: {
                Boolean result = (Boolean) obj;
                if (result) {
                    // finish follows the toast, so the message is queued while the activity is
                    // still open.
                    AppUtilsKt.toast((EditProfileActivity) activity, "आपकी प्रोफाइल सफलतापूर्वक अपडेट हो गयी है।", Toast.LENGTH_SHORT);
                    ((EditProfileActivity) activity).finish();
                } else {
                    // On failure the save button is made clickable and focusable again. Each
                    // property is set after its own findViewById lookup of the same id.
                    AppCompatActivity context = (EditProfileActivity) activity;
                    String noNetwork = context.getResources().getString(R.string.network_error);
                    AppUtilsKt.toast(context, noNetwork, Toast.LENGTH_SHORT);
                    TextView saveButton = (TextView) ((EditProfileActivity) activity).findViewById(R.id.saveButton);
                    saveButton.setClickable(true);
                    saveButton = (TextView) ((EditProfileActivity) activity).findViewById(R.id.saveButton);
                    saveButton.setFocusable(true);
                }
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
