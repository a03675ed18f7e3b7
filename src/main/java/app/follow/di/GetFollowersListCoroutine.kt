/*
 * Loads the first page of followers for a user and stores its items, its next cursor and whether
 * more pages exist on the view model; an error leaves all three unchanged.
 */
package app.follow.di

import app.api.Result
import com.lordeza.app.follow.FollowViewModel

suspend fun getFollowersListCoroutine(viewModel: FollowViewModel, userId: String) {
    when (val result = viewModel.profileRepo.getFollowersList(userId)) {
        is Result.Success -> {
            result.data.apply {
                viewModel.hasMore = this.next != null
                viewModel.cursor = this.next
                viewModel.followers.value = this.results
            }
        }
        is Result.Error -> {

        }
    }
}
