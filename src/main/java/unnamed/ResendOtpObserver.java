/*
 * LiveData observer for an OTP fragment. Kind 1 shows the wrong-OTP error, kind 0 replaces the
 * current OTP sheet with a newly built one and restarts the resend countdown, and other kinds
 * throw. The new dialog and root view are stored on the fragment's own fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordeza.app.R;
import app.share.BaseOtpFragment;
import app.share.ResendClickListener;
import app.share.TextClickForwarder;
import app.util.VerificationSheetsKt;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class ResendOtpObserver<T> implements Observer<T> {
    public final int kind;
    public final Object target;

    public ResendOtpObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(T t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((BaseOtpFragment) this.target).showWrongOtpError();
            return;
        }
        // The old dialog is dismissed before its field is overwritten; otherwise it would stay on
        // screen with no reference left to close it.
        Dialog dialog = ((BaseOtpFragment) this.target).dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Context context = ((BaseOtpFragment) this.target).requireContext();
        BaseOtpFragment baseOtpFragment = (BaseOtpFragment) this.target;
        Pair<Dialog, View> otpSheet = VerificationSheetsKt.createOtpSheet(context, baseOtpFragment, baseOtpFragment.getViewModel());
        baseOtpFragment.dialog = otpSheet.getFirst();
        baseOtpFragment.rootView = otpSheet.getSecond();
        LinearLayout wrongOtpView = null;
        // Each view is looked up only when rootView is set, and any lookup that fails stays null.
        LinearLayout resendOtpContainer = (LinearLayout) (baseOtpFragment.rootView != null ? baseOtpFragment.rootView.findViewById(R.id.resendOtpContainer) : null);
        TextView resendOtp = (TextView) (baseOtpFragment.rootView != null ? baseOtpFragment.rootView.findViewById(R.id.resendOtp) : null);
        View view = baseOtpFragment.rootView;
        if (view != null) {
            wrongOtpView = (LinearLayout) view.findViewById(R.id.wrongOtpView);
        }
        // Both views are disabled and the fragment's timer started only when both are present. If
        // either is missing, no timer starts and no listener is set.
        if (resendOtpContainer != null && resendOtp != null) {
            resendOtp.setEnabled(false);
            resendOtpContainer.setEnabled(false);
            baseOtpFragment.timer.start();
            // Taps on the container are forwarded to the text, whose listener receives both views
            // and the wrong-OTP view, which may be null.
            resendOtpContainer.setOnClickListener(new TextClickForwarder(resendOtp));
            resendOtp.setOnClickListener(new ResendClickListener(baseOtpFragment, resendOtp, resendOtpContainer, wrongOtpView));
        }
    }
}
