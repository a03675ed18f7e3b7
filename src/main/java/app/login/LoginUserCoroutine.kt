package app.login

import app.api.Result
import app.util.AppPrefs
import com.lordeza.app.login.LoginViewModel

/**
 * An error is posted as a message, so the screen can close its spinner.
 */
internal suspend fun LoginViewModel.loginUser(loginId: String) {
     when(val loginMessage = loginRepository.loginUser(loginId)) {
         is Result.Success -> {
             val accessId = loginMessage.data.accessId
             // Saved under key "access id", separate from the "access key" auth token.
             AppPrefs.prefs.edit().putString("access id", accessId).apply()
             mutableLoginSuccess.value = loginMessage.data.verify
         }
         is Result.Error -> mutableMessage.value = loginMessage.exception.message
     }
}
