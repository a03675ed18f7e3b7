/*
 * Requests the page named by the view model's nextPage and publishes the response through results.
 * It updates hasNextPage and nextPage so the next call continues from there.
 */
package app.follow

import app.api.Result
import com.lordeza.app.userlist.UserListViewModel

suspend fun getMoreTopUsersCoroutine(userListViewModel: UserListViewModel) {
    when (val response = userListViewModel.repo.getMoreTopUsers(userListViewModel.nextPage)) {
        is Result.Success -> {
            val nextPage = response.data.next

            // A null next marks the last page, and the previous cursor is left in place.
            if (nextPage != null) {
                userListViewModel.hasNextPage = true
                userListViewModel.nextPage = nextPage
            } else {
                userListViewModel.hasNextPage = false
            }

            userListViewModel.results.value = response.data
        }
        is Result.Error -> {
            // On failure observers receive null and paging stops.
            userListViewModel.results.value = null
            userListViewModel.nextPage = ""
            userListViewModel.hasNextPage = false
        }
    }
}
