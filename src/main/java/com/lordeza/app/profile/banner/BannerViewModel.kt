package com.lordeza.app.profile.banner

import androidx.lifecycle.MutableLiveData
import app.follow2.CoverItemResult
import app.profile.ui.ProfileRepo
import app.share.BaseViewModel

class BannerViewModel(private val profileRepo: ProfileRepo) : BaseViewModel() {
    private val banners = MutableLiveData<List<CoverItemResult>>()
    /**
     * visible holds no value until first set, so observers receive nothing before then.
     */
    private val visible = MutableLiveData<Boolean>()
    private var bannerText = ""
    private var loaded = false
}
