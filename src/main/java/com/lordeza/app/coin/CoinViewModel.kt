package com.lordeza.app.coin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.banner.model.BannerResult
import app.coin.CoinRepo
import app.follow2.FollowerItemResult
import app.follow2.FollowersResponse
import app.share.BaseViewModel
import app.util.SingleLiveEvent
import coin.model.InviteWalletResponse
import kotlinx.coroutines.launch

/**
 * View model of the invite wallet (InviteWalletFragment: banners, wallet, error) and of the referred
 * friends list (ReferralFriendsFragment: one emission a page, referralsError on an error).
 */
class CoinViewModel(val repo: CoinRepo) : BaseViewModel() {

    /** True while the last page of referred friends named a next one. */
    var hasMoreReferrals = false
    private var nextReferrals: String? = null

    // A new view of the list is not handed the last page or error again: it loads the list afresh.
    private val referrals = SingleLiveEvent<List<FollowerItemResult>>()
    val referralsLiveData: LiveData<List<FollowerItemResult>> = referrals
    private val referralsError = SingleLiveEvent<Unit>()
    val referralsErrorLiveData: LiveData<Unit> = referralsError

    val banners = MutableLiveData<List<BannerResult>>()
    val inviteWallet = MutableLiveData<InviteWalletResponse>()
    val walletError = MutableLiveData<Unit>()

    fun loadFriendsReferred() {
        viewModelScope.launch { showReferrals(repo.getFriendsReferred()) }
    }

    fun loadMoreReferrals() {
        val url = nextReferrals ?: return
        // Cleared until the page arrives, so page-end callbacks meanwhile ask for nothing.
        hasMoreReferrals = false
        viewModelScope.launch { showReferrals(repo.getMoreFriendsReferred(url)) }
    }

    private fun showReferrals(result: Result<FollowersResponse>) {
        when (result) {
            is Result.Success -> {
                nextReferrals = result.data.next
                hasMoreReferrals = result.data.next != null
                referrals.value = result.data.results.orEmpty()
            }
            is Result.Error -> referralsError.value = Unit
        }
    }

    /** Banners first, then the wallet; a failed wallet emits on [walletError]. */
    fun loadInviteWallet() {
        viewModelScope.launch {
            val bannerResult = repo.getBanners()
            if (bannerResult is Result.Success) banners.value = bannerResult.data.result.orEmpty()
            when (val wallet = repo.getInviteWallet()) {
                is Result.Success -> inviteWallet.value = wallet.data
                is Result.Error -> walletError.value = Unit
            }
        }
    }
}
