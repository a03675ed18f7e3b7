/*
 * Loads the comments that a notification points to and publishes them through the
 * CommentViewModel. On success it copies the paging state from the response and replaces the
 * comment list, so observers receive the fetched results.
 */
package app.comment.ui

import app.api.Result
import com.lordeza.app.comment.CommentViewModel

class NotificationCommentLoader(private val viewModel: CommentViewModel, private val commentId: String) {
    suspend fun load() {
        val result = viewModel.commentRepo.getCommentsForNotification(commentId)
        when (result) {
            is Result.Error -> {
                // errors leave the current comments unchanged
            }
            is Result.Success -> {
                val commentResponse = result.data
                // A null next link marks the last page, so hasMore becomes false and
                // CommentScrollListener stops asking for more.
                viewModel.hasMore = commentResponse.next != null
                viewModel.nextCursor = commentResponse.next
                viewModel.mutableComments.value = commentResponse.results
            }
        }
    }
}
