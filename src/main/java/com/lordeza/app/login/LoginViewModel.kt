package com.lordeza.app.login

import androidx.lifecycle.LiveData
import app.login.LoginRepo
import app.share.BaseViewModel
import app.util.SingleLiveEvent

class LoginViewModel(val loginRepository: LoginRepo): BaseViewModel() {

    val mutableLoginSuccess = SingleLiveEvent<Boolean>()
    /**
     * Read-only view of the event for the login screens.
     */
    val loginSuccess: LiveData<Boolean> = mutableLoginSuccess

    val mutableLoading = SingleLiveEvent<Boolean>()

    val mutableEmail = SingleLiveEvent<String>()
    val mutablePassword = SingleLiveEvent<String>()
    val mutableMessage = SingleLiveEvent<String>()

    val mutableEmailValid = SingleLiveEvent<Boolean>()
    val mutablePasswordValid = SingleLiveEvent<Boolean>()

    val mutableOtpVerified = SingleLiveEvent<Boolean>()


}
