/*
 * Sends the OTP parameters through the repository and turns the outcome into view-model state: a
 * verified flag plus access key, a wrong-OTP flag, or the failure's message.
 */
package app.login

import app.api.Result
import com.lordeza.app.login.LoginViewModel

suspend fun LoginViewModel.confirmOtpFlow(params: HashMap<String, String>) {

    when (val result = loginRepository.confirmOtpInVerificationFlow(params)) {
        is Result.Success -> {
            val response = result.data
            // Only the exact string success counts; any other or null result sets
            // mutableWrongOtp.
            if(response.result == "success") {
                mutableOtpVerified.value = true
                mutableAccessKey.value = response.accessKey
            } else {
                mutableWrongOtp.value = true
            }

        }
        is Result.Error -> {
            // The message may be null when the throwable carries none.
            mutableMessage.value = result.exception.message
        }
    }
}
