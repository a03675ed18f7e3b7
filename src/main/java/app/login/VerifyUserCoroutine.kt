package app.login

import app.api.Result
import com.lordeza.app.login.LoginViewModel

internal suspend fun LoginViewModel.verifyUser() {
    // Reuses the resend-OTP request; success only raises the loading flag.
    when(val response = loginRepository.resendOtpInVerification()){
        is Result.Success -> {
            mutableLoading.value = true
        }
        is Result.Error -> {
            mutableEmail.value = response.exception.message
        }
    }
}
