/*
 * Holds the edit-profile screen's observable state: photo URL, loading flag and save result. A
 * photo upload starts by having Glide decode the picked image as a bitmap into a
 * ProfileImageTarget that wraps this view model.
 */
package com.lordeza.app.profile

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.lordeza.app.LordezaApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.share.BaseViewModel
import app.profile.ui.ProfileImageTarget
import app.profile.ui.ProfileRepo

class EditProfileViewModel(
    val repo: ProfileRepo,
) : BaseViewModel() {

    val photoLiveData = MutableLiveData<String>()
    val loadingState = MutableLiveData<Boolean>(false)
    val saveResultLiveData = MutableLiveData<Boolean>()

    fun setLoading(state: Boolean) {
        loadingState.value = state
    }

    /**
     * Loading is switched on first. If starting the load throws, the error goes to Crashlytics and
     * loading is switched off. After that, clearing it is left to the target.
     */
    fun uploadProfileImage(uri: Uri) {
        setLoading(true)
        try {
            // Using the application instance as the Glide context keeps the load from depending on
            // any activity.
            Glide.with(LordezaApp.instance).asBitmap().load(uri)
                .into(ProfileImageTarget(this))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            setLoading(false)
        }
    }
}
