package app.login

import com.lordeza.app.login.LoginViewModel

suspend fun LoginViewModel.getOtpFlow() {

    // The returned Result is discarded; failures are caught inside getOtp, not thrown.
    loginRepository.getOtp()
}
