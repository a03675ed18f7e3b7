/*
 * Runs a user search through the model's repository and publishes the outcome. Success stores the
 * data and sets hasMore and the cursor from data.next, while an error clears the results, empties
 * the cursor and stops paging.
 */
package app.follow

import app.api.Result
import com.lordeza.app.userlist.UserListViewModel

suspend fun searchUserCoroutine(model: UserListViewModel, params: Map<String, String>) {
    val result = model.repo.searchUser(params)
    if (result is Result.Success) {
        val data = result.data
        if (data.next != null) {
            model.hasMore = true
            model.cursor = data.next
        } else {
            model.hasMore = false
        }

        model.searchResults.value = data
    } else if (result is Result.Error) {
        model.searchResults.value = null
        model.cursor = ""
        model.hasMore = false
    }
}
