/*
 * Loads the first page of top users and stores the paging state that getMoreTopUsersCoroutine
 * reads on later calls.
 */
package app.follow

import app.api.Result
import com.lordeza.app.userlist.UserListViewModel

suspend fun getTopUsersCoroutine(userListViewModel: UserListViewModel) {
    when (val response = userListViewModel.repo.getTopUsers()) {
        is Result.Success -> {
            val nextPage = response.data.next

            // For example, a response with a non-null next sets hasNextPage to true and saves that
            // value as nextPage. A null next only sets hasNextPage to false.
            if (nextPage != null) {
                userListViewModel.hasNextPage = true
                userListViewModel.nextPage = nextPage
            } else {
                userListViewModel.hasNextPage = false
            }

            userListViewModel.results.value = response.data
        }
        is Result.Error -> {
            userListViewModel.results.value = null
            userListViewModel.nextPage = ""
            userListViewModel.hasNextPage = false
        }
    }
}
