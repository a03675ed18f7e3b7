package app.follow

import app.api.Result
import com.lordeza.app.userlist.UserListViewModel

suspend fun searchMoreUserCoroutine(userListViewModel: UserListViewModel) {
    // Reads the cursor saved by searchUserCoroutine; after an error it is the empty string.
    when (val response = userListViewModel.repo.searchMoreUser(userListViewModel.cursor)) {
        is Result.Success -> {
            val nextPage = response.data.next

            // On the last page the old cursor is kept, and only hasMore signals the end.
            if (nextPage != null) {
                userListViewModel.hasMore = true
                userListViewModel.cursor = nextPage
            } else {
                userListViewModel.hasMore = false
            }

            userListViewModel.searchResults.value = response.data
        }
        is Result.Error -> {
            userListViewModel.searchResults.value = null
            userListViewModel.cursor = ""
            userListViewModel.hasMore = false
        }
    }
}
