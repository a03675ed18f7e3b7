/*
 * Logs out through the repository; success wipes all stored preferences and sets loadingState to
 * true, while failure posts errorEvent.
 */
package app.home

import app.api.Result
import app.util.AppPrefs
import com.lordeza.app.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun logoutJob(viewModel: HomeViewModel) {
        val response = viewModel.repository.logout()
        when (response) {
            is Result.Success -> {
                withContext(Dispatchers.Main) {
                    AppPrefs.prefs.edit().clear().apply()
                    // Assigning value directly, unlike postValue, must happen on the main thread,
                    // which is why this runs inside withContext.
                    viewModel.loadingState.value = true
                }
            }

            is Result.Error -> {
                viewModel.errorEvent.postValue(Unit)
            }
        }
    }
