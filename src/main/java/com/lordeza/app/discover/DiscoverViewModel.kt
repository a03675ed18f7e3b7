/*
 * Exposes discovery data as a MutableLiveData of DiscoverResponse that any holder can both set and
 * observe.
 */
package com.lordeza.app.discover

import androidx.lifecycle.MutableLiveData
import app.discover.DiscoverResponse
import app.discover.DiscoverService
import app.share.BaseViewModel

class DiscoverViewModel(
    repo: DiscoverService
) : BaseViewModel() {
    val discoveryData = MutableLiveData<DiscoverResponse>()
}
