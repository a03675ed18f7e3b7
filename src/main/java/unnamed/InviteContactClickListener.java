/*
 * Forwards clicks on an invite contact row to one of two function callbacks on the holder's outer
 * adapter, each time passing the row's InvitePojo. Mode 0 calls onInviteClicked and mode 1 calls
 * onWhatsappClicked.
 */
package unnamed;

import android.view.View;

import app.invite.contacts.InviteAdapter;
import app.invite.contacts.InvitePojo;

public final class InviteContactClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;

    public InviteContactClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                ((InviteAdapter.InviteViewHolder) target).outer.onInviteClicked.invoke(((InvitePojo) item));
                return;
            }
            case 1: {
                ((InviteAdapter.InviteViewHolder) target).outer.onWhatsappClicked.invoke(((InvitePojo) item));
                return;
            }

        }
        // Modes other than 0 and 1 reach throw null and raise a NullPointerException.
        throw null;
    }
}
