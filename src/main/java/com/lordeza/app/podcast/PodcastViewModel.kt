/*
 * Holds a single untyped LiveData state; the ApiClientHolder argument is not stored.
 */
package com.lordeza.app.podcast

import androidx.lifecycle.MutableLiveData
import app.notification2.ApiClientHolder
import app.share.BaseViewModel

class PodcastViewModel(repo: ApiClientHolder): BaseViewModel() {

    val mutableState = MutableLiveData<Any>()

}
