/*
 * Holds the profile repository and a Boolean result LiveData observed by the username screen.
 */
package com.lordeza.app.profile

import androidx.lifecycle.MutableLiveData
import app.share.BaseViewModel
import app.profile.ui.ProfileRepo

class EditUsernameViewModel(
    val repo: ProfileRepo
): BaseViewModel() {
    val resultLiveData = MutableLiveData<Boolean>()
}
