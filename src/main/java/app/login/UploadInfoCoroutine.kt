package app.login

import app.api.Result
import app.util.AppPrefs
import com.lordeza.app.login.LoginViewModel

internal suspend fun LoginViewModel.uploadInformation(name: String, gender: String) {
    // Unlike loginUser and verifyOtp, an error here still emits false.
    when(val response = loginRepository.uploadInfoScreen(name, gender)) {
        is Result.Success -> {
            // API call has been successful

            // saving the logged in status of user to shared prefs
            AppPrefs.isUserLoggedIn = true
            // The auth token shares the "access key" pref with verifyOtp, so the latest success
            // overwrites it.
            val accessKey = response.data.accessKey
            // save the auth token to shared prefs
            AppPrefs.prefs.edit().putString("access key", accessKey).apply()
            mutableLoginSuccess.value = true
        }
        is Result.Error -> {
            // user login was unsuccessful
            mutableLoginSuccess.value = false
        }
    }
}
