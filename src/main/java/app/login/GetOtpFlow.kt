package app.login

import app.api.Result
import com.lordeza.app.login.LoginViewModel

suspend fun LoginViewModel.getOtpFlow() {

    // A failure is posted as a message, so the screen can show the network error.
    val result = loginRepository.getOtp()
    if (result is Result.Error) mutableMessage.value = result.exception.message
}
