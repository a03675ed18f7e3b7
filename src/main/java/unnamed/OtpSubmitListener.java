/*
 * Handles the three buttons of the OTP login screen, with target cast to LoginOtpFragment:
 * resending the code (0), submitting it (1) and going back (2). Resend and submit each launch a
 * coroutine in the LoginViewModel's scope and return at once. This listener neither waits for nor
 * sees their results.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.chaos.view.PinView;
import com.lordeza.app.R;
import com.lordeza.app.login.LoginViewModel;

import java.util.Objects;

import androidx.lifecycle.ViewModelKt;

import app.login.GetOtpFlowKt;
import app.login.LoginOtpFragment;
import app.login.VerifyOtpCoroutineKt;
import app.share.AppUtilsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
                // A new request hides any earlier wrong-OTP message before the resend coroutine
                // starts. The resend timer is started right after the launch.
                LinearLayout wrongOtpView = (LinearLayout) ((LoginOtpFragment) target)._$_findCachedViewById(R.id.wrongOtpView);
                Objects.requireNonNull(wrongOtpView, "wrongOtpView");
                AppUtilsKt.setGone(wrongOtpView);
                LoginViewModel viewModel = ((LoginOtpFragment) target).getLoginViewModel();
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GetOtpFlowKt.getOtpFlow(viewModel, continuation));
                ((LoginOtpFragment) target).getResendTimer().start();
                return;
            case 1:
                // Only a code of exactly four characters is submitted. For example, three digits
                // only show a toast, and the toast is skipped when the fragment has no context.
                if (((PinView) ((LoginOtpFragment) target)._$_findCachedViewById(R.id.otpEditText)).length() != 4) {
                    Context context = ((LoginOtpFragment) target).getContext();
                    if (context != null) {
                        AppUtilsKt.toast(context, "OTP की जांच करें", Toast.LENGTH_SHORT);
                    }
                } else {
                    ((LoginOtpFragment) target).showProgress(true, 0, true);
                    // Progress is shown before the verification coroutine starts, and nothing in
                    // this listener hides it again.
                    LoginViewModel viewModel1 = ((LoginOtpFragment) target).getLoginViewModel();
                    AppCompatEditText otpEditText = (PinView) ((LoginOtpFragment) target)._$_findCachedViewById(R.id.otpEditText);
                    Objects.requireNonNull(otpEditText, "otpEditText");
                    // The text is read after the length check, so it holds the four entered
                    // characters.
                    String otp = String.valueOf(otpEditText.getText());
                    Objects.requireNonNull(viewModel1);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel1), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> VerifyOtpCoroutineKt.verifyOtp(viewModel1, otp, continuation));
                }
                return;
            // Pops the parent fragment manager's back stack, returning to the entry before this
            // fragment.
            case 2:
                ((LoginOtpFragment) target).getParentFragmentManager().popBackStack();
                return;
            default:
                throw null;
        }
    }
}
