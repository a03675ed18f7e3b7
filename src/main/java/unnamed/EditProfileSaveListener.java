package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;

import com.lordeza.app.R;
import com.lordeza.app.profile.EditProfileActivity;
import com.lordeza.app.profile.EditProfileViewModel;

import java.util.HashMap;
import java.util.Objects;

import app.follow2.Gender;
import app.profile.ui.SaveProfileDataCoroutine;
import k.a.a.profile.ProfileResponse;
import app.share.AppUtilsKt;
import p1.q.c.i;

/**
 * Click handler for the edit-profile screen. Target is always cast to EditProfileActivity. Action
 * 0 saves, and 1 and 2 both open the image picker. Any other action throws a NullPointerException.
 */
public final class EditProfileSaveListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public EditProfileSaveListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                EditProfileActivity activity = (EditProfileActivity) target;
                int requestCode = EditProfileActivity.initialRequestCode;
                // Current upload state; the unset marker counts as no value
                Object loading = activity.getViewModel().loadingState.e_2;
                // The marker object is not a Boolean, so it must be replaced before the cast or
                // the cast would fail.
                Boolean bool = (Boolean) (loading == LiveData.k_3 ? null : loading);
                if (i.a(bool, true)) {
                    AppUtilsKt.showToast((EditProfileActivity) target, "आपकी फोटो अपलोड हो रही है। कृप्या प्रतीक्षा करें।", 0, 2);
                } else {
                    // Save is made neither clickable nor focusable before any request starts, so a
                    // second tap cannot start a second save.
                    TextView textView = (TextView) ((EditProfileActivity) target).findViewCached(R.id.saveButton);
                    i.d(textView, "saveButton");
                    textView.setClickable(false);
                    textView = (TextView) ((EditProfileActivity) target).findViewCached(R.id.saveButton);
                    i.d(textView, "saveButton");
                    textView.setFocusable(false);
                    EditProfileViewModel model = ((EditProfileActivity) target).getViewModel();
                    EditProfileActivity profileActivity = (EditProfileActivity) target;
                    ProfileResponse oldProfile = profileActivity.profileCopy;
                    // Both snapshots must be set before saving. A missing one throws instead of
                    // sending a partial diff.
                    if (oldProfile == null) {
                        i.j("profileCopy");
                        throw null;
                    }
                    ProfileResponse newProfile = profileActivity.profileResponse;
                    if (newProfile == null) {
                        i.j("profileResponse");
                        throw null;
                    }
                    Objects.requireNonNull(model);
                    i.e(oldProfile, "oldProfile");
                    i.e(newProfile, "newProfile");
                    // Only the fields that changed are sent
                    HashMap map = new HashMap();
                    if (!i.a(oldProfile.getName(), newProfile.getName())) {
                        map.put("name", newProfile.getName());
                    }
                    if (!i.a(oldProfile.getDob(), newProfile.getDob())) {
                        map.put("dob", newProfile.getDob());
                    }
                    if (!i.a(oldProfile.getCity(), newProfile.getCity())) {
                        map.put("city", newProfile.getCity());
                    }
                    if (!i.a(oldProfile.getEmail(), newProfile.getEmail())) {
                        map.put("email", newProfile.getEmail());
                    }
                    if (!i.a(oldProfile.getGender(), newProfile.getGender())) {
                        Gender gender = newProfile.getGender();
                        // Gender is sent by its code. A gender cleared to null is sent as an
                        // explicit null entry.
                        map.put("gender", gender != null ? gender.getCode() : null);
                    }
                    // An empty diff skips the network call and reports straight through
                    // messageLiveData.
                    if (!map.isEmpty()) {
                        m1.a.a.o.I(h1.i.b.e.z(model), null, null, new SaveProfileDataCoroutine(model, map, null), 3, null);
                    } else {
                        model.messageLiveData.h(true);
                    }
                    // The result is set whether or not a request was launched, and without waiting
                    // for it to finish. The username comes from the text field, not from the diff
                    // above.
                    Intent intent = new Intent();
                    ProfileResponse profile = EditProfileActivity.requireProfileResponse((EditProfileActivity) target);
                    AppCompatTextView usernameEditText = (AppCompatTextView) ((EditProfileActivity) target).findViewCached(R.id.usernameEditText);
                    i.d(usernameEditText, "usernameEditText");
                    profile.setUsername(usernameEditText.getText().toString());
                    intent.putExtra("Data", EditProfileActivity.requireProfileResponse((EditProfileActivity) target));
                    ((EditProfileActivity) target).setResult(-1, intent);
                    return;
                }
                return;
            case 1:
                ((EditProfileActivity) target).openImagePicker();
                return;
            case 2:
                ((EditProfileActivity) target).openImagePicker();
                return;
            default:
                throw null;
        }
    }
}
