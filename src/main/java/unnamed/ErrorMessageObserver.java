/*
 * LiveData observer for a BaseOtpFragment, with the kind choosing the reaction. Kind 1 shows the
 * wrong-OTP error, kind 0 closes any open dialog and toasts the network error string, and other
 * kinds throw.
 */
package unnamed;

import android.widget.Toast;
import android.app.Dialog;
import android.content.Context;

import com.lordeza.app.R;
import app.share.AppUtilsKt;
import app.share.BaseOtpFragment;

import androidx.lifecycle.Observer;

public final class ErrorMessageObserver<T> implements Observer<T> {
    public final int kind;
    public final Object owner;

    public ErrorMessageObserver(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onChanged(T t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((BaseOtpFragment) this.owner).showWrongOtpError();
            return;
        }
        // The dialog field is null when no dialog is open, so it is dismissed only if present,
        // before the toast.
        Dialog dialog = ((BaseOtpFragment) this.owner).dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Context context = ((BaseOtpFragment) this.owner).requireContext();
        String string = ((BaseOtpFragment) this.owner).getResources().getString(R.string.network_error);
        AppUtilsKt.toast(context, string, Toast.LENGTH_SHORT);
    }
}
