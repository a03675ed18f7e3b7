package app.feed.ui

import app.share.showToast
import app.util.RxBus
import com.lordeza.app.fullscreen.FullScreenMusicActivity

suspend fun deletePostContinuation(
    activity: FullScreenMusicActivity,
    postId: String,
    position: Int
) {
    // If deleteContent throws, the list is left untouched. Progress is hidden on both paths.
    try {
        activity.getApiClient().deleteContent(postId)
        activity.toggleProgress(false)
        showToast(activity, "आपकी चर्चा सफलतापूर्वक डिलीट हो गयी है।")
        activity.getAdapter().let {
            it.feedItems.removeAt(position)
            it.notifyItemRemoved(position)
            // position must still index this post here, or a different row is removed.
            RxBus.deletedPosts.d(postId)

        }
    } catch (e: Throwable) {
        activity.toggleProgress(false)
        activity.showNetworkError()
    }
}
