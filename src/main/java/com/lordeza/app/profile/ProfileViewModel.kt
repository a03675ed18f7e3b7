/*
 * Loads a user's own posts or liked posts from ProfileRepo in coroutines and publishes either list
 * through the shared postsData LiveData, which is exposed read-only as posts. Each launched Job is
 * added to jobs so that cancelJobs can stop pending loads and reset paging state, and onCleared
 * calls it. Both loaders write the same cursor, while hasMore and hasMoreLiked track each list
 * separately, so the load that finishes last sets the cursor.
 */
package com.lordeza.app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.feed.model.FeedResult
import app.profile.ui.ProfileRepo
import k.a.a.profile.ProfileResponse
import app.share.BaseViewModel
import app.util.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ProfileViewModel(val profileRepo: ProfileRepo) : BaseViewModel() {

    val profile = MutableLiveData<ProfileResponse>()
    val isLoading = SingleLiveEvent<Boolean>()
    val reportResult = MutableLiveData<Boolean>()

    val jobs: ArrayList<Job> = arrayListOf()

    var hasMoreLiked: Boolean = false
    var hasMore: Boolean = false
    var cursor: String? = null

    fun getLikedPostsInProfile(userId: String) {
        jobs += viewModelScope.launch {
            val response = profileRepo.getLikedPosts(userId)
            // ensureActive throws if the job was cancelled while the request ran, so a load
            // stopped by cancelJobs never overwrites postsData or the paging fields.
            ensureActive()
            if (response is Result.Success) {
                val data = response.data
                // A non-null next value means another page exists; for example, next = "abc" sets
                // hasMoreLiked to true and cursor to "abc", while a null next sets false and null.
                hasMoreLiked = data.next != null
                cursor = data.next
                // Liked entries arrive wrapped, so each is mapped to its content before it
                // replaces the current list.
                postsData.value = data.results.map { it.content }
            } else if (response is Result.Error) {

            }
        }
    }

    val postsData = MutableLiveData<List<FeedResult>>()
    val posts: LiveData<List<FeedResult>> = postsData

    fun getUserPosts(userId: String) {
        jobs += viewModelScope.launch {
            val response = profileRepo.getUserPosts(userId)
            ensureActive()
            if (response is Result.Success) {
                val data = response.data
                hasMore = data.next != null
                cursor = data.next
                postsData.value = data.results
            } else if (response is Result.Error) {

            }
        }
    }

    fun cancelJobs() {
        hasMore = false
        hasMoreLiked = false
        cursor = ""
        for (job in jobs) {
            job.cancel()
        }
        // Clearing the list drops the cancelled jobs, so the next launch starts tracking from
        // empty.
        jobs.clear()
    }

    override fun onCleared() {
        cancelJobs()
    }

    private val mutableLoading = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
}
