/*
 * Holds the events of the login steps (OTP sent, resent, verified or wrong, send error, access
 * key, message, login success) as SingleLiveEvents, so each value reaches its observer once; only
 * login success has a read-only view.
 */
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

    val mutableOtpSent = SingleLiveEvent<Boolean>()

    val mutableOtpSendError = SingleLiveEvent<String>()
    val mutableAccessKey = SingleLiveEvent<String>()
    val mutableMessage = SingleLiveEvent<String>()

    val mutableWrongOtp = SingleLiveEvent<Boolean>()
    val mutableOtpResent = SingleLiveEvent<Boolean>()

    val mutableOtpVerified = SingleLiveEvent<Boolean>()


}
