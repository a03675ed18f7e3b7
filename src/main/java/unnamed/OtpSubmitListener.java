package unnamed;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.chaos.view.PinView;
import com.lordeza.app.R;
import com.lordeza.app.login.LoginViewModel;

import java.util.Objects;

import app.login.GetOtpFlow;
import app.login.LoginOtpFragment;
import app.login.VerifyOtpCoroutine;
import app.share.AppUtilsKt;
import app.share.BaseProgressFragment;
import p1.q.c.i;

/**
 * Click handler for the OTP screen. Target is always a LoginOtpFragment. Action 0 resends the code
 * and 1 verifies it. Other values throw.
 */
public final class OtpSubmitListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public OtpSubmitListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Resend hides the wrong-OTP notice, launches a new request and restarts the
                // countdown.
                LinearLayout wrongOtpView = (LinearLayout) ((LoginOtpFragment) target).findCachedView(R.id.wrongOtpView);
                i.d(wrongOtpView, "wrongOtpView");
                AppUtilsKt.setGone(wrongOtpView);
                LoginViewModel viewModel = (LoginViewModel) ((LoginOtpFragment) target).loginViewModel.getValue();
                Objects.requireNonNull(viewModel);
                m1.a.a.o.I(h1.i.b.e.z(viewModel), null, null, new GetOtpFlow(viewModel, null), 3, null);
                ((LoginOtpFragment) target).resendTimer.start();
                return;
            case 1:
                // The code must be exactly four characters. Any other length only shows a toast
                // and sends nothing.
                if (((PinView) ((LoginOtpFragment) target).findCachedView(R.id.otpEditText)).length() != 4) {
                    ContextWrapper context = ((LoginOtpFragment) target).a0;
                    if (context != null) {
                        AppUtilsKt.showToast(context, "OTP की जांच करें", 0, 2);
                    }
                } else {
                    // Progress is shown before the verify request is launched.
                    BaseProgressFragment.showProgress((LoginOtpFragment) target, true, 0, false, 6, null);
                    LoginViewModel viewModel1 = (LoginViewModel) ((LoginOtpFragment) target).loginViewModel.getValue();
                    AppCompatEditText otpEditText = (PinView) ((LoginOtpFragment) target).findCachedView(R.id.otpEditText);
                    i.d(otpEditText, "otpEditText");
                    String otp = String.valueOf(otpEditText.getText());
                    Objects.requireNonNull(viewModel1);
                    i.e(otp, "otp");
                    m1.a.a.o.I(h1.i.b.e.z(viewModel1), null, null, new VerifyOtpCoroutine(viewModel1, otp, null), 3, null);
                }
                return;
            case 2:
                ((LoginOtpFragment) target).a0().Y();
                return;
            default:
                throw null;
        }
    }
}
