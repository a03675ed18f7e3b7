/*
 * Loads the first category page into the adapter, then records whether a next page exists for
 * LoadMoreAction to fetch later.
 */
package app.upload.attach

internal suspend fun UploadScreenFragment.getAllCategories() {

    try {
        val response = apiClient.getCategories()

        adapter.resultList.addAll(response.results)
        adapter.notifyDataSetChanged()

        // isLoading true means a next page is ready; a last page or any failure clears both.
        if (response.nextPage != null) {
            isLoading = true
            nextPageUrl = response.nextPage
        } else {
            isLoading = false
            nextPageUrl = ""
        }

    } catch (ex: Throwable) {
        isLoading = false
        nextPageUrl = ""
    }

}
