package app.home

import app.api.Result
import app.util.AppPrefs
import com.lordeza.app.home.HomeViewModel

internal suspend fun userAnalyticsJob(viewModel: HomeViewModel) {
        val response = viewModel.repository.getUserAnalytics()
        when (response) {
            is Result.Success -> {
                val config = response.data
                val phoneNumber = config.phoneNumber
                AppPrefs.prefs.edit().putString("phone_number", phoneNumber).apply()
                // A missing number_verified counts as verified. Errors above are ignored and leave
                // the stored values unchanged.
                AppPrefs.setNumberVerified(config.isNumberVerified ?: true)
            }

            is Result.Error -> {}
        }
    }
