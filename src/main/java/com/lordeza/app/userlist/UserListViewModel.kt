package com.lordeza.app.userlist

import androidx.lifecycle.MutableLiveData
import app.follow.UserListRepo
import app.search.SearchResponse
import app.share.BaseViewModel

/**
 * View model of the user search and top-users lists. Top users page through nextPage/hasNextPage
 * into results, a search pages through cursor/hasMore into searchResults; a failed load posts null.
 */
class UserListViewModel(val repo: UserListRepo) : BaseViewModel() {
    var nextPage = ""
    var hasNextPage = false
    val results = MutableLiveData<SearchResponse>()

    var cursor = ""
    var hasMore = false
    val searchResults = MutableLiveData<SearchResponse>()
}
