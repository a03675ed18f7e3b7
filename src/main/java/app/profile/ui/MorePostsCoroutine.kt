package app.profile.ui

import app.api.Result
import app.feed.model.FeedResponse
import com.lordeza.app.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Loads the next page of posts from the cursor and publishes them to likedPostsData.
 */
class MorePostsCoroutine(private val viewModel: ProfileViewModel) {
    private suspend fun getLikedPosts(scope: CoroutineScope): FeedResponse? {
        // Requires a non-null cursor; calling this without one throws.
        val response = viewModel.profileRepo.getMorePosts(viewModel.cursor!!)
        scope.ensureActive()
        when (response) {
            is Result.Success -> {
                return response.data
            }
            is Result.Error -> {
                return null
            }
        }
    }

    suspend fun run(scope: CoroutineScope) {
        getLikedPosts(scope)?.let { profile ->
            viewModel.hasMore = profile.next != null
            val likedPosts = profile.results
            viewModel.cursor = profile.next
            viewModel.likedPostsData.value = likedPosts
        } ?: run {
            // After a failure the cursor is unchanged, so the same page can be retried.
            viewModel.hasMore = true
        }
    }
}
