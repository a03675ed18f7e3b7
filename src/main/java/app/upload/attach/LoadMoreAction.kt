/*
 * Fetches the next category page when invoked, appends it to the adapter, and updates the paging
 * state that getAllCategories first set.
 */
package app.upload.attach

import androidx.lifecycle.lifecycleScope

class LoadMoreAction(private val fragment: UploadScreenFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isLoading) {
            // Cleared before launching so that repeated calls during a request start no second
            // fetch.
            fragment.isLoading = false

            // The request waits until the fragment is at least started.
            fragment.lifecycleScope.launchWhenStarted {

                try {
                    val response = fragment.apiClient.getUrlCategories(fragment.nextPageUrl)

                    fragment.adapter.resultList.addAll(response.results)
                    fragment.adapter.notifyDataSetChanged()

                    if (response.nextPage != null) {
                        fragment.isLoading = true
                        fragment.nextPageUrl = response.nextPage
                    } else {
                        fragment.isLoading = false
                        fragment.nextPageUrl = ""
                    }

                } catch (_: Throwable) {
                    fragment.isLoading = false
                    fragment.nextPageUrl = ""
                }

            }
        }
    }
}
