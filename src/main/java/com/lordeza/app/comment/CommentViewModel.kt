/*
 * Holds the comment list and the result of posting a comment as LiveData, and fetches both from
 * CommentRepo inside viewModelScope. fetchComments loads the first page and records the cursor,
 * and fetchMoreComments depends on that cursor already being set.
 */
package com.lordeza.app.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.comment.ui.CommentRepo
import app.comment.model.CommentResult
import app.share.BaseViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

class CommentViewModel(val commentRepo: CommentRepo):BaseViewModel() {



    val mutableComments = MutableLiveData<List<CommentResult>>()
    val comments: LiveData<List<CommentResult>> = mutableComments
    var nextCursor: String? = null
    var hasMore = false

    private val mutableComment = MutableLiveData<CommentResult>()
    val comment: LiveData<CommentResult> = mutableComment

    /**
     * A failed post publishes null, so observers of comment must treat null as the failure signal.
     */
    fun addComment(contentID: String, commentText: String) {
        viewModelScope.launch {
            val result = commentRepo.addCommentToPost(contentID, commentText)
            if (result is Result.Error) {
                mutableComment.value = null
            } else if (result is Result.Success) {
                val response = result.data
                mutableComment.value = response.commentResult
            }
        }
    }

    /**
     * On error nothing changes. On success, hasMore and nextCursor come from response.next, and
     * the list value is replaced by this page.
     */
    fun fetchComments(contentID: String) {
        viewModelScope.launch {
            val result = commentRepo.getCommentsForPost(contentID)
            if (result is Result.Error) {

            } else if (result is Result.Success) {
                val response = result.data
                hasMore = response.next != null
                nextCursor = response.next
                mutableComments.value = response.results
            }


        }
    }

    fun fetchMoreComments() {
        // Set to false before the launch, so any check of hasMore fails while this request runs;
        // after an error it stays false.
        hasMore = false
        viewModelScope.launch {
            // Requires nextCursor to be non-null; otherwise the !! throws.
            val result = commentRepo.getMoreComments(nextCursor!!)
            if (result is Result.Error) {

            } else if (result is Result.Success) {
                val response = result.data

                hasMore = response.next != null
                nextCursor = response.next
                // Only the new page is published, so keeping earlier pages is left to whoever
                // observes comments.
                mutableComments.value = response.results
            }




        }
    }





}
