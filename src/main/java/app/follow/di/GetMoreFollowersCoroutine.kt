/*
 * Fetches the page after viewModel.cursor and replaces followers with it, then updates cursor and
 * hasMore.
 */
package app.follow.di

import app.api.Result
import com.lordeza.app.follow.FollowViewModel

suspend fun getMoreFollowersCoroutine(viewModel: FollowViewModel) {
    // Needs a non-null cursor, as left by an earlier page that had a next link, or the !! throws.
    when (val result = viewModel.profileRepo.getMoreFollowers(viewModel.cursor!!)) {
        is Result.Success -> {
            result.data.apply {
                viewModel.hasMore = this.next != null
                viewModel.cursor = this.next
                viewModel.followers.value = this.results
            }
        }
        is Result.Error -> viewModel.hasMore = true
    }
}
