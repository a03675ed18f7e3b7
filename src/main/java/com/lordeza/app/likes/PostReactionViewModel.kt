package com.lordeza.app.likes

import androidx.lifecycle.MutableLiveData
import app.follow2.FollowerItemResult
import app.likes.di.PostReactionRepo
import app.share.BaseViewModel

/**
 * Holds the liked-by list. The repo is public so PostLikesActivity can call loadPostLikes inside
 * viewModelScope.
 */
class PostReactionViewModel(val postReactionRepo: PostReactionRepo) : BaseViewModel() {


    val likes = MutableLiveData<List<FollowerItemResult>>()
    var cursorId = ""
    var hasMore = false

}
