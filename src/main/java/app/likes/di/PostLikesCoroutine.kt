/*
 * Fetches a post's likers through the view model's repository and, on success, stores the
 * pagination cursor and replaces the likes list with follower rows built from each liker. A failed
 * result leaves the view model unchanged.
 */
package app.likes.di

import app.api.Result
import app.follow2.FollowerItemResult
import com.lordeza.app.likes.PostReactionViewModel

suspend fun loadPostLikes(viewModel: PostReactionViewModel, postId: String) {
    val result = viewModel.postReactionRepo.getPostLikes(postId)
    if (result is Result.Success) {
        val data = result.data
        // Update pagination state
        val nextCursor = data.next
        // On the last page cursorId keeps its previous value and only hasMore changes.
        if (nextCursor != null) {
            viewModel.hasMore = true
            viewModel.cursorId = nextCursor
        } else {
            viewModel.hasMore = false
        }
        // Assignment replaces the list rather than appending to it. A null bio or id becomes an
        // empty string, and a null followerCount becomes 0.
        viewModel.likes.value = data.results.map { res ->
            val u = res.user
            FollowerItemResult(
                FollowerItemResult.FollowItemResultPayLoad(
                    u.bio ?: "",
                    u.dp,
                    u.id ?: "",
                    u.name,
                    u.username,
                    u.followed,
                    u.followerCount ?: 0,
                    u.verified,
                    false,
                    u.followerCount ?: 0,
                    0, 0, 0,
                    null,
                    u.contentCount,
                    null
                ),
                1
            )
        }
    }
}
