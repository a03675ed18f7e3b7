/*
 * Loads a user's following list from ProfileRepo into the followers LiveData, pages through it
 * with a server cursor, and sends follow toggles. getFollowingList stores the first page's cursor,
 * and getMoreFollowingList continues from that cursor. Each page replaces the published list
 * rather than adding to it.
 */
package com.lordeza.app.follow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.follow2.FollowerItemResult
import app.profile.ui.ProfileRepo
import app.share.BaseViewModel
import app.util.RxBus
import kotlinx.coroutines.launch

class FollowViewModel(val profileRepo: ProfileRepo) : BaseViewModel() {

    val followers = MutableLiveData<List<FollowerItemResult>>()

    var cursor: String? = ""
    var hasMore = false

    fun followOrUnfollow(followType: Int, id: String, follow: Boolean) {
        viewModelScope.launch {
            val result = profileRepo.followItem(id, followType)
            if (result is Result.Success) {
                // Broadcasts the follow state the caller asked for, not one read from the result,
                // and only after the request succeeds.
                RxBus.toggleEvents.onNext(Pair(id, follow))
            }
        }
    }

    fun getFollowingList(type: Int, userId: String) {
        viewModelScope.launch {
            val result = profileRepo.getFollowingList(type, userId)
            if (result is Result.Success) {
                val response = result.data
                // A null next cursor means the last page was reached, so paging stops.
                hasMore = response.next != null
                cursor = response.next

                followers.value = response.results
            }
        }
    }

    fun getMoreFollowingList() {
        // hasMore reads false while this request runs.
        hasMore = false
        viewModelScope.launch {
            when (val result = profileRepo.getMoreFollowingList(cursor!!)) {
                is Result.Error -> {
                    // On failure the cursor is left unchanged and hasMore is restored, so the same
                    // page can be requested again.
                    hasMore = true
                }
                is Result.Success -> {
                    val response = result.data
                    hasMore = response.next != null
                    cursor = response.next

                    followers.value = response.results
                }
            }
        }
    }

}
