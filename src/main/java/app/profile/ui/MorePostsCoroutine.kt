/*
 * Sets hasMore from whether the page has a next cursor, which is stored for the following call.
 * The cursor must be non-null on entry.
 */
package app.profile.ui

import app.api.Result
import app.feed.model.FeedResponse
import com.lordeza.app.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Loads the next page of posts from the cursor and publishes them to postsData.
 */
class MorePostsCoroutine(private val viewModel: ProfileViewModel) {
    private suspend fun getPosts(scope: CoroutineScope): FeedResponse? {
        val response = viewModel.profileRepo.getMorePosts(viewModel.cursor!!)
        // Throws CancellationException if the scope was cancelled during the request, so a stale
        // page is never published.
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
        getPosts(scope)?.let { page ->
            viewModel.hasMore = page.next != null
            val posts = page.results
            viewModel.cursor = page.next
            viewModel.postsData.value = posts
        } ?: run {
            // A failed request keeps the cursor and leaves hasMore true, so the same page can be
            // requested again.
            viewModel.hasMore = true
        }
    }
}
