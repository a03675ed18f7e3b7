/*
 * Resends the verification code via the login repository, then posts either a success flag or the
 * error's exception message to view model state.
 */
package app.login

import app.api.Result
import com.lordeza.app.login.LoginViewModel

internal suspend fun LoginViewModel.resendOtpInVerificationFlow() {
    when(val resendMessage = loginRepository.resendOtpInVerification()) {
        is Result.Success -> {
            // A successful resend is reported through mutableOtpResent.
            mutableOtpResent.value = true
        }
        is Result.Error -> {
            mutableMessage.value = resendMessage.exception.message
        }
    }
}
