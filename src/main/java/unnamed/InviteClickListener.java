/*
 * Handles the buttons of an invite screen, with the InviteActivity as target. Mode 0 closes the
 * screen, and modes 1 to 3 call requestStoragePermission with the WhatsApp, SMS or other share
 * target. The chosen target is handed to the activity together with the permission request.
 */
package unnamed;

import android.view.View;

import com.lordeza.app.invite.InviteActivity;

import app.util.InviteSharer;

public final class InviteClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public InviteClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                (((InviteActivity) target)).finish();
                return;
            }
            case 1: {
                InviteActivity.requestStoragePermission(((InviteActivity) target), InviteSharer.ShareTarget.WHATSAPP);
                return;
            }
            case 2: {
                InviteActivity.requestStoragePermission(((InviteActivity) target), InviteSharer.ShareTarget.SMS);
                return;
            }
            case 3: {
                InviteActivity.requestStoragePermission(((InviteActivity) target), InviteSharer.ShareTarget.OTHERS);
                return;
            }

        }
        // Modes other than 0 to 3 reach throw null.
        throw null;
    }
}
