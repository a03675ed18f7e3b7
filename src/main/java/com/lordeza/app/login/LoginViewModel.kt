package com.lordeza.app.login

import androidx.lifecycle.LiveData
import app.login.LoginRepo
import app.share.BaseViewModel
import app.util.SingleLiveEvent

class LoginViewModel(private val loginRepo: LoginRepo): BaseViewModel() {

    private val mutableLoginSuccess = SingleLiveEvent<Boolean>()
    /**
     * Read-only view of the event, so only this view model can post login results.
     */
    val loginSuccess: LiveData<Boolean> = mutableLoginSuccess

    val mutableLoading = SingleLiveEvent<Boolean>()

    val mutableEmail = SingleLiveEvent<String>()
    val mutablePassword = SingleLiveEvent<String>()
    val mutableMessage = SingleLiveEvent<String>()

    val mutableEmailValid = SingleLiveEvent<Boolean>()
    val mutablePasswordValid = SingleLiveEvent<Boolean>()


}
