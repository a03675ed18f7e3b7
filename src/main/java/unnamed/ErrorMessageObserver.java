package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.lordeza.app.R;
import app.share.AppUtilsKt;
import app.share.BaseOtpFragment;

/**
 * Kind 0 dismisses the dialog and shows the network error toast. Kind 1 shows the wrong-OTP error.
 * Neither kind reads the string value.
 */
public final class ErrorMessageObserver<T> implements h1.r.u<T> {
    public final int kind;
    public final Object owner;

    public ErrorMessageObserver(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // h1.r.u
    public final void a(T t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            String str = (String) t;
            BaseOtpFragment.showWrongOtpError((BaseOtpFragment) this.owner);
            return;
        }
        String str2 = (String) t;
        Dialog dialog = ((BaseOtpFragment) this.owner).dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Context context = ((BaseOtpFragment) this.owner).b1();
        p1.q.c.i.d(context, "requireContext()");
        String string = ((BaseOtpFragment) this.owner).c0().getString(R.string.network_error);
        p1.q.c.i.d(string, "resources.getString(R.string.network_error)");
        AppUtilsKt.showToast$default(context, string, 0, 2);
    }
}
