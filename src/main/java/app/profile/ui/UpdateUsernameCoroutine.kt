/*
 * Sends the new username through the view model's repo and publishes the server's verdict to
 * resultLiveData.
 */
package app.profile.ui

import app.api.Result
import com.lordeza.app.profile.EditUsernameViewModel

/**
 * Returns false when the request failed, so the caller can end its progress.
 */
suspend fun updateUsernameCoroutine(viewModel: EditUsernameViewModel, username: String): Boolean {
    val user = viewModel.repo.updateUsername(username)
    when (user) {
        is Result.Success -> {
            // A missing result becomes "", which matches neither branch. Nothing is posted, yet
            // the function still returns true. "error" is checked first, so a result holding both
            // words posts false.
            val result = user.data?.get("result") as String? ?: ""
            when {
                result.contains("error") -> viewModel.resultLiveData.value = false
                result.contains("success") -> {
                    viewModel.resultLiveData.value = true
                }
            }
        }
        is Result.Error -> return false
    }
    return true
}
