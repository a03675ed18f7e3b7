/*
 * Handles clicks on the profile editing screen, with target cast to EditProfileActivity. Action 0
 * saves the profile and actions 1 and 2 both open the image picker. Saving compares the activity's
 * profileCopy with profileResponse and sends only the changed fields through a coroutine in the
 * view model's scope. When nothing changed it sets the view model's save result to true instead.
 * It then sets RESULT_OK with the edited profile as the activity result. The save button is made
 * unclickable and unfocusable before this work, so repeated taps do not start another save.
 */
package unnamed;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import com.lordeza.app.R;
import com.lordeza.app.profile.EditProfileActivity;
import com.lordeza.app.profile.EditProfileViewModel;

import java.util.HashMap;
import java.util.Objects;

import app.follow2.Gender;
import app.profile.ui.SaveProfileDataCoroutine;
import k.a.a.profile.ProfileResponse;
import app.share.AppUtilsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
                // Current upload state; no value yet counts as not uploading
                Boolean uploading = activity.getViewModel().getLoadingState().getValue();
                // While an upload is reported, saving is refused with a short toast and the button
                // keeps its clickable state.
                if (Boolean.TRUE.equals(uploading)) {
                    AppUtilsKt.toast((EditProfileActivity) target, "आपकी फोटो अपलोड हो रही है। कृप्या प्रतीक्षा करें।", Toast.LENGTH_SHORT);
                } else {
                    TextView textView = (TextView) ((EditProfileActivity) target).findViewById(R.id.saveButton);
                    textView.setClickable(false);
                    textView = (TextView) ((EditProfileActivity) target).findViewById(R.id.saveButton);
                    textView.setFocusable(false);
                    EditProfileViewModel model = ((EditProfileActivity) target).getViewModel();
                    EditProfileActivity profileActivity = (EditProfileActivity) target;
                    ProfileResponse oldProfile = profileActivity.profileCopy;
                    ProfileResponse newProfile = profileActivity.profileResponse;
                    // Throws NullPointerException if the activity has no view model, before any
                    // field is compared.
                    Objects.requireNonNull(model);
                    // Only the fields that changed are sent
                    HashMap<String, Object> map = new HashMap<>();
                    // Objects.equals treats two nulls as equal, so a field that is null in both
                    // copies is skipped. A field cleared to null is sent with a null value, which
                    // HashMap accepts.
                    if (!Objects.equals(oldProfile.getName(), newProfile.getName())) {
                        map.put("name", newProfile.getName());
                    }
                    if (!Objects.equals(oldProfile.getDob(), newProfile.getDob())) {
                        map.put("dob", newProfile.getDob());
                    }
                    if (!Objects.equals(oldProfile.getCity(), newProfile.getCity())) {
                        map.put("city", newProfile.getCity());
                    }
                    if (!Objects.equals(oldProfile.getEmail(), newProfile.getEmail())) {
                        map.put("email", newProfile.getEmail());
                    }
                    if (!Objects.equals(oldProfile.getGender(), newProfile.getGender())) {
                        // Gender is sent as its code rather than the enum, and a cleared gender
                        // goes in as null.
                        Gender gender = newProfile.getGender();
                        map.put("gender", gender != null ? gender.getCode() : null);
                    }
                    // An empty diff skips the network call and reports straight through
                    // saveResultLiveData.
                    if (!map.isEmpty()) {
                        // launch returns at once. The save runs in the view model's scope, and the
                        // result intent below is set without waiting for it.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> new SaveProfileDataCoroutine(model, map).run(continuation));
                    } else {
                        // setValue is allowed here because click callbacks run on the main thread,
                        // and it reports success without any request.
                        model.getSaveResultLiveData().setValue(true);
                    }
                    // The username is copied from its view into profileResponse just before the
                    // result is built, since it is not part of the diff above. The caller
                    // therefore receives the edited profile, including the username, even while
                    // the save coroutine is still running.
                    Intent intent = new Intent();
                    ProfileResponse profile = ((EditProfileActivity) target).profileResponse;
                    AppCompatTextView usernameEditText = (AppCompatTextView) ((EditProfileActivity) target).findViewById(R.id.usernameEditText);
                    profile.setUsername(usernameEditText.getText().toString());
                    // The caller must read the profile back under the same Data key.
                    intent.putExtra("Data", ((EditProfileActivity) target).profileResponse);
                    ((EditProfileActivity) target).setResult(Activity.RESULT_OK, intent);
                    return;
                }
                return;
            // Actions 1 and 2 behave identically and only open the activity's image picker.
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
