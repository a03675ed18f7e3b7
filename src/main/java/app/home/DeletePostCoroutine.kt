/*
 * Deletes a post through the fragment's API client, then hides progress, confirms with a toast,
 * drops the row at the given position from the feed adapter and publishes the id on
 * RxBus.searchQueries. Any throw, from the network call or from the list update, hides progress
 * and shows the network error instead.
 */
package app.home

import app.share.toast
import app.util.RxBus

class DeletePostCoroutine(
    val fragment: HomeFeedFragment,
    val postId: String,
    val position: Int,
) {

    suspend fun invoke() {
        try {
            fragment.apiClient.deleteContent(postId)
            fragment.showProgress(false)
            val ctx = fragment.requireContext()
            ctx.toast("आपकी चर्चा सफलतापूर्वक डिलीट हो गयी है।")
            val adapter = fragment.feedAdapter
            // position must still index this post; if the list has shrunk, removeAt throws and
            // control goes to the catch below.
            adapter.feedItems.removeAt(position)
            adapter.notifyItemRemoved(position)
            RxBus.searchQueries.onNext(postId)
            // Checked after removal, so deleting the only post replaces the empty list with the
            // no-results view.
            if (fragment.feedAdapter.itemCount == 0) {
                fragment.showNoResultsFound()
            }
        } catch (error: Throwable) {
            fragment.showProgress(false)
            fragment.showNetworkError()
        }
    }
}
