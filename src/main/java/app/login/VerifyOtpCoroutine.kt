package app.login

import app.api.Result
import app.util.AppPrefs
import com.lordeza.app.login.LoginViewModel

internal suspend fun LoginViewModel.verifyOtp(otp: String) {
    // A missing "result" counts as failure.
    when(val response = loginRepository.verifyOtp(otp)) {
        is Result.Success -> {
            val result = response.data

            // the API message as a result of login user
            val message = result["result"]

            if (message == "success") {
                // A missing or non-string "Auth-Token" makes this cast throw.
                val accessKey = result["Auth-Token"] as String
                AppPrefs.prefs.edit().putString("access key", accessKey).apply()
                AppPrefs.isUserLoggedIn = true
                // user has been logged in successfully
                mutableLoginSuccess.value = true
            } else {
                // user login was unsuccessful
                mutableLoginSuccess.value = false
            }
        }
        is Result.Error -> mutableMessage.value = response.exception.message
    }
}
