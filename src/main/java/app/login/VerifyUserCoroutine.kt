/*
 * Sends a verification code and reports errors on mutableOtpSendError, apart from the
 * mutableMessage field that the resend flow posts to.
 */
package app.login

import app.api.Result
import com.lordeza.app.login.LoginViewModel

internal suspend fun LoginViewModel.verifyUser() {
    // Reuses the resend-OTP request; success only posts mutableOtpSent.
    when(val response = loginRepository.resendOtpInVerification()){
        is Result.Success -> {
            mutableOtpSent.value = true
        }
        is Result.Error -> {
            mutableOtpSendError.value = response.exception.message
        }
    }
}
