/*
 * Deletes a post on the server, then hides progress, shows a confirmation, removes the item from
 * the activity's adapter and publishes the post id on RxBus.searchQueries.
 */
package app.feed.ui

import app.util.RxBus
import com.lordeza.app.fullscreen.FullScreenMusicActivity

suspend fun deletePost(
    activity: FullScreenMusicActivity,
    postId: String,
    position: Int
) {
    try {
        activity.apiClient.deleteContent(postId)
        activity.toggleProgress(false)
        activity.showText("आपकी चर्चा सफलतापूर्वक डिलीट हो गयी है।")
        activity.adapter.let {
            // Removal runs only after deleteContent returns, so a failed call leaves the list
            // unchanged.
            it.feedItems.removeAt(position)
            it.notifyItemRemoved(position)
            RxBus.searchQueries.onNext(postId)

        }
    } catch (e: Throwable) {
        activity.toggleProgress(false)
        activity.showNetworkError()
    }
}
