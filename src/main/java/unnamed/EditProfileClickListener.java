/*
 * Click handler for the profile-editing activity, with the kind field choosing the action. Kind 0
 * opens the username editor for a result, kind 1 opens the bio editor, and any other kind throws
 * on click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lordeza.app.bio.EditBioActivity;
import com.lordeza.app.profile.EditProfileActivity;
import com.lordeza.app.profile.EditUsernameActivity;

public final class EditProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;

    public EditProfileClickListener(int i, Object obj) {
        this.kind = i;
        this.activity = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((EditProfileActivity) this.activity).startActivity(new Intent((EditProfileActivity) this.activity, EditBioActivity.class));
            return;
        }
        Intent intent = new Intent((EditProfileActivity) this.activity, EditUsernameActivity.class);
        // The editor receives the username from the activity's loaded profile. The activity's
        // result handling must check for the same request code, 1245.
        intent.putExtra("username", ((EditProfileActivity) this.activity).profileResponse.getUsername());
        ((EditProfileActivity) this.activity).startActivityForResult(intent, 1245);
    }
}
