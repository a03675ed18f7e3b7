/*
 * Holds the home screen's feed, loading, error and report results as LiveData, each exposed
 * read-only through a getter over its mutable backing field. Every feed load runs in
 * viewModelScope and its Job is added to jobs, so reset cancels all pending loads and clears the
 * paging cursor; onCleared also calls reset. Paging runs through query and hasMore: a successful
 * getMoreHomeFeedContent stores the response's next value via updateQuery, and the following call
 * sends that value back to the repository.
 */
package com.lordeza.app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.feed.FeedType
import app.home.HomeRepo
import app.home.categoryContentJob
import app.home.forYouContentJob
import app.home.homeFeedContentJob
import app.home.singleContentJob
import app.feed.model.FeedResult
import app.share.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class HomeViewModel (
    val repository: HomeRepo
) : BaseViewModel() {

    /**
     * Jobs of the feed loads launched here; report jobs are never added, so reset does not cancel
     * them.
     */
    val jobs = mutableListOf<Job>()

    val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState

    val feedContent = MutableLiveData<List<FeedResult>>()
    val feed: LiveData<List<FeedResult>> get() = feedContent

    val errorEvent = MutableLiveData<Unit>()
    val errors: LiveData<Unit> get() = errorEvent

    private val reportResult = MutableLiveData<Int>()
    val reportResults: LiveData<Int> get() = reportResult

    var query: String = ""
    var hasMore: Boolean = false

    override fun onCleared() {
        reset()
    }

    fun updateQuery(query: String?){
        // A null next value ends paging: hasMore becomes false and query falls back to "".
        hasMore = query != null
        this.query = query ?: ""
    }

    fun getMoreHomeFeedContent() {
        // Cleared before loading and set again only by a successful response, so hasMore stays
        // false while a load is pending or after an error.
        hasMore = false
        val job = viewModelScope.launch {
            val response = repository.getMoreHomeFeed(query)
            // Drop the result if the job was cancelled while loading
            ensureActive()
            when(response){
                is Result.Success -> {
                    // Updated before feedContent is set, so anything reacting to the new feed
                    // already sees the new cursor and hasMore.
                    updateQuery(response.data.next)
                    // The value is this page's results only; it is not appended to earlier pages
                    // here.
                    feedContent.value = response.data.results
                }
                is Result.Error -> errorEvent.value = Unit
            }
        }
        jobs += job
    }

    fun fetchHomeFeed() {
        jobs += viewModelScope.launch { homeFeedContentJob(this@HomeViewModel) }
    }

    fun fetchFeedForYou() {
        jobs += viewModelScope.launch { forYouContentJob(this@HomeViewModel) }
    }

    fun categoryContent(categoryId: String) {
        jobs += viewModelScope.launch { categoryContentJob(this@HomeViewModel, categoryId) }
    }

    fun singleContent(contentId: String) {
        jobs += viewModelScope.launch { singleContentJob(this@HomeViewModel, contentId) }
    }

    fun report(id: String, type: FeedType) {
        viewModelScope.launch{
            // Success publishes the reported type's numeric value, not the id, so observers learn
            // which kind of item was reported.
            when(val response = repository.report(id, type.value)){
                is Result.Success -> reportResult.value = type.value
                is Result.Error -> errorEvent.value = Unit
            }
        }
    }

    fun reset(){
        hasMore = false
        query = ""
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
