package app.profile.ui

import app.util.LoadCallback
import com.lordeza.app.profile.ProfileViewModel
import k.a.a.profile.ProfileResponse

/**
 * Publishes the loaded profile.
 */
class ProfileCallback(private val viewModel: ProfileViewModel) : LoadCallback<ProfileResponse> {
    override fun onResult(data: ProfileResponse) {
        viewModel.profile.value = data
    }

    /**
     * On error, only sets isLoading to false: the load has ended; the message is ignored.
     */
    override fun onError(message: String) {
        viewModel.isLoading.value = false
    }
}
