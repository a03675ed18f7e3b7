package com.lordeza.app.discover

import app.share.BaseViewModel
import h1.r.t

class DiscoverViewModel(
    repo: DiscoverService
) : BaseViewModel() {
    /**
     * Latest DiscoverResponse, held here for observers of this screen.
     */
    val discoveryData = t<DiscoverResponse>()
}
