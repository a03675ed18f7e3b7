/*
 * Loads the remote app config, writes its fields into AppPrefs with defaults for missing values,
 * then compares the fixed version 20 with the config's minimum and recommended versions. Each
 * successful call emits exactly one signal: updateRequiredEvent true, updateRequiredEvent false,
 * or readyState true. An error triggers a recursive retry, capped by a counter that lives as long
 * as the view model.
 */
package com.lordeza.app.splash

import androidx.lifecycle.MutableLiveData
import app.api.Result
import app.share.BaseViewModel
import app.splash.SplashRepo
import app.util.AppPrefs
import app.util.SingleLiveEvent
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val splashRepo: SplashRepo
) :
    BaseViewModel() {
    val readyState = MutableLiveData<Boolean>()
    val updateRequiredEvent = SingleLiveEvent<Boolean>()
    /**
     * Counts every call, including retries, and is never reset, so the cap applies across the
     * whole view model lifetime.
     */
    private var retryCount = 0
    suspend fun getAppConfig() {
        retryCount++
        when (val response = splashRepo.getAppConfig()) {
            is Result.Success -> {
                val appConfig = response.data
                AppPrefs.prefs.edit()
                    .putInt("minimum version for update", appConfig.minVersion).apply()
                AppPrefs.prefs.edit().putString("invite_message", appConfig.inviteMessage).apply()
                AppPrefs.prefs.edit().putString("podcast_banner_link", appConfig.appStartBanner)
                    .apply()
                // Written only when non-null, so an older stored share message stays in place
                // otherwise.
                appConfig.shareMessage?.let {
                    AppPrefs.prefs.edit().putString("share_message", it).apply()
                }

                val createLordezaTutorialLink =
                    appConfig.lordezaCreateTutorialVideo ?: ""
                AppPrefs.prefs.edit().putString("make_lordeza_link", createLordezaTutorialLink)
                    .apply()

                val shuffleContent = appConfig.shuffleContent ?: false
                AppPrefs.prefs.edit().putBoolean("shuffle_content", shuffleContent)
                    .apply()

                // Unlike the other flags, a missing value defaults to true.
                val showInviteWallet = appConfig.showInviteWallet ?: true
                AppPrefs.prefs.edit().putBoolean("show_new_coins", showInviteWallet)
                    .apply()

                val showCoinSection = appConfig.showCoinSection ?: false
                AppPrefs.prefs.edit().putBoolean("show_coins_section", showCoinSection)
                    .apply()

                AppPrefs.prefs.edit().putString("app_logo", appConfig.appLogo ?: "")
                    .apply()

                val currentVersion = 20

                // With minVersion 21, 20 < 21 sends true. With minVersion 15 and
                // recommendedVersion 25, sends false. With both at or below 20, the screen is
                // marked ready.
                if (currentVersion < appConfig.minVersion) {
                    updateRequiredEvent.value = true
                } else if (currentVersion < appConfig.recommendedVersion) {
                    updateRequiredEvent.value = false
                } else {
                    readyState.value = true
                }
            }
            is Result.Error -> {
                // Calls 1 to 3 that fail each retry, raising the count to 4; the fourth failure
                // stops because 4 > 3. That gives at most four attempts, and after that neither
                // LiveData is set.
                if (retryCount <= 3) getAppConfig()
            }
        }
    }
}
