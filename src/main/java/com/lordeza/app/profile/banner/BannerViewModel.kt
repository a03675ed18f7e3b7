package com.lordeza.app.profile.banner

import androidx.lifecycle.MutableLiveData
import app.follow2.CoverItemResult
import app.profile.ui.ProfileRepo
import app.share.BaseViewModel

class BannerViewModel(val profileRepo: ProfileRepo) : BaseViewModel() {
    val banners = MutableLiveData<List<CoverItemResult>>()
    /**
     * visible holds no value until first set, so observers receive nothing before then.
     */
    val visible = MutableLiveData<Boolean>()
    var bannerText: String? = ""
    var hasMore = false
}
