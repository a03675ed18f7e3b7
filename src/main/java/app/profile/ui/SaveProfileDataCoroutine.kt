/*
 * Sends the edited profile fields to the repository's updateProfile and reports the outcome
 * through saveResultLiveData. run is the only entry point and just delegates.
 */
package app.profile.ui

import app.api.Result
import com.lordeza.app.profile.EditProfileViewModel

class SaveProfileDataCoroutine(private val viewModel: EditProfileViewModel, private val params: HashMap<String, Any>) {
    private suspend fun updateProfile() {
        // saveResultLiveData gets true on success and false on failure.
        when (viewModel.repo.updateProfile(params)) {
            is Result.Success -> {
                viewModel.saveResultLiveData.value = true
            }
            is Result.Error -> {
                viewModel.saveResultLiveData.value = false
            }
        }
    }

    suspend fun run() {
        updateProfile()
    }
}
