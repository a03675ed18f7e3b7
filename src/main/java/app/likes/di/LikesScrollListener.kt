/*
 * Loads the next page of post reactions when the list is scrolled to its last row. hasMore doubles
 * as a guard: it is cleared before the request starts, so further scroll events don't launch
 * duplicate loads. It is set again only when the response carries a next cursor. Each reaction's
 * user is mapped into a FollowerItemResult with followType 1, and the page is posted to the view
 * model's likes value.
 */
package app.likes.di

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.Result
import app.follow2.FollowerItemResult.FollowItemResultPayLoad
import app.follow2.FollowerItemResult
import com.lordeza.app.likes.PostLikesActivity
import kotlinx.coroutines.launch

class LikesScrollListener(private val activity: PostLikesActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        // The cast fails with ClassCastException if the RecyclerView uses any layout manager other
        // than LinearLayoutManager.
        val linearLayoutManager = layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        val itemCount = linearLayoutManager.itemCount
        val lastPosition = itemCount - 1
        // Example: with 11 rows (10 items plus the footer), loading goes on only when position 10
        // is the last visible one.
        if (lastVisibleItemPosition != lastPosition) return
        if (activity.postReactionViewModel.hasMore) {
            val viewModel = activity.postReactionViewModel
            viewModel.hasMore = false
            viewModel.viewModelScope.launch {
                val cursor = viewModel.cursorId
                val repo = viewModel.postReactionRepo
                val response = repo.getNextPage(cursor)
                if (response is Result.Success) {
                    val data = response.data
                    val nextCursor = data.next
                    if (nextCursor != null) {
                        viewModel.hasMore = true
                        viewModel.cursorId = nextCursor
                    } else {
                        viewModel.hasMore = false
                    }
                    val itemList = data.results
                    val likeItems = ArrayList<FollowerItemResult>(itemList.size)
                    for (item in itemList) {
                        val user = item.user
                        // A missing id becomes an empty string and a missing follower count
                        // becomes 0.
                        val uid = user.id ?: ""
                        val bio = user.bio
                        val imageUrl = user.dp
                        val fullName = user.name
                        val username = user.username
                        val verified = user.verified
                        val followerCount = user.followerCount ?: 0
                        val isFollowed = user.followed
                        val secondFollowerCount = user.followerCount ?: 0
                        val contentCount = user.contentCount
                        // Arguments are positional. The constants false, 0, 0, 0 and the two nulls
                        // are the same for every like row.
                        val detail = FollowItemResultPayLoad(
                            bio, imageUrl, uid, fullName,
                            username, isFollowed, followerCount,
                            verified, false, secondFollowerCount,
                            0, 0, 0,
                            null, contentCount, null
                        )
                        val likeItemResult = FollowerItemResult(detail, 1)
                        likeItems.add(likeItemResult)
                    }
                    // Setting value directly works because viewModelScope runs on the main
                    // dispatcher.
                    viewModel.likes.value = likeItems
                    return@launch
                } else if (response is Result.Error) {
                    // On error hasMore stays false, so further scrolling requests no more pages.
                    viewModel.hasMore = false
                    return@launch
                }
            }
        }
    }
}
