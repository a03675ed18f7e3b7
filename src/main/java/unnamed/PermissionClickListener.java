/*
 * Handles two buttons of a category detail screen. Mode 0 closes the host activity. Mode 1 checks
 * the storage, camera and audio-recording permissions. When all of them are granted it starts the
 * upload screen with a category id. Otherwise, on Android M and later, it asks the fragment to
 * request them with request code 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lordeza.app.upload.UploadActivity;

import app.discover.category.CategoryDetailFragment;
import app.discover.category.model.NewDiscoverCategoriesResult;

import androidx.core.content.ContextCompat;

public final class PermissionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public PermissionClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // getActivity() may return null, and then the click does nothing.
                Activity activity = ((CategoryDetailFragment) target).getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            case 1: {
                CategoryDetailFragment fragment = ((CategoryDetailFragment) target);
                Context context = fragment.requireContext();
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"};
                // Launch the upload screen only once every permission is granted
                boolean granted = true;
                for (String permission : permissions) {
                    // checkSelfPermission returns 0 for a granted permission, so any non-zero
                    // result stops the loop at the first missing permission.
                    if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    Context uploadContext = fragment.requireContext();
                    NewDiscoverCategoriesResult category = fragment.selectedCategory;
                    String categoryId;
                    // The id comes from selectedCategory when both it and its id are non-null, and
                    // falls back to the fragment's categoryId otherwise. The assignment inside the
                    // condition stores the id in the same step.
                    if (category == null || (categoryId = category.getId()) == null) {
                        categoryId = fragment.categoryId;
                    }
                    Intent intent = new Intent(uploadContext, UploadActivity.class);
                    // If both sources are null, categoryId is still null here and the extra is
                    // stored as null.
                    intent.putExtra("category_id", categoryId);
                    fragment.startActivity(intent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All three permissions are requested together, including any already granted.
                    // Below API 23 there is no runtime request, so the click does nothing.
                    fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
                }
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
