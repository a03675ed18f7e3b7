/*
 * Handles two buttons of an audio gallery screen, with mode choosing the action and the fragment
 * as target. Mode 0 acts as a back press on the host activity, and mode 1 hands the fragment's
 * selected file to its file listener.
 */
package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;

import java.io.File;

import app.camera.gallery.AudioGalleryFragment;
import java.util.Objects;

public final class BackButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // getActivity() may return null, and then the click does nothing.
                ComponentActivity activity = ((AudioGalleryFragment) target).getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            case 1: {
                // With no fileListener set the click is ignored. Otherwise selectedFile is
                // null-checked before it is delivered.
                AudioGalleryFragment.FileListener fileListener = ((AudioGalleryFragment) target).fileListener;
                if (fileListener != null) {
                    File file = ((AudioGalleryFragment) target).selectedFile;
                    // requireNonNull throws a NullPointerException when no file has been selected,
                    // so mode 1 expects a selection to exist before the click.
                    Objects.requireNonNull(file);
                    fileListener.onFileSelected(file);
                    return;
                }
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null and raise a NullPointerException.
        throw null;
    }

    public BackButtonClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
