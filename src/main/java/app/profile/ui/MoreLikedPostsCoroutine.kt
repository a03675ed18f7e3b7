/*
 * Fetches the next page of liked posts from the view model's cursor and publishes each result's
 * content to postsData. It reads and advances the same cursor field that MorePostsCoroutine uses.
 */
package app.profile.ui

import app.api.Result
import com.lordeza.app.profile.ProfileViewModel
import app.like.GetReactionProfileResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class MoreLikedPostsCoroutine(private val viewModel: ProfileViewModel) {
    private suspend fun getLikedPosts(scope: CoroutineScope): GetReactionProfileResponse? {
        // Requires a non-null cursor.
        val response = viewModel.profileRepo.getMoreLikedPosts(viewModel.cursor!!)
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
        getLikedPosts(scope)?.let { page ->
            viewModel.hasMoreLiked = page.next != null
            viewModel.cursor = page.next
            val likedPosts = page.results.map { it.content }
            viewModel.postsData.value = likedPosts
        } ?: run {
            // On error the cursor is left as it is and hasMoreLiked stays true, so a later call
            // retries the same page.
            viewModel.hasMoreLiked = true
        }
    }
}
