package com.lordeza.app.profile.banner

import androidx.lifecycle.MutableLiveData
import app.follow2.CoverItemResult
import app.profile.ui.ProfileRepo
import app.share.BaseViewModel

class BannerViewModel(val profileRepo: ProfileRepo) : BaseViewModel() {
    val banners = MutableLiveData<List<CoverItemResult>>()
    /**
     * coverUpdated holds no value until first set, so observers receive nothing before then.
     */
    val coverUpdated = MutableLiveData<Boolean>()
    var nextPageUrl: String? = ""
    var hasMore = false
}
