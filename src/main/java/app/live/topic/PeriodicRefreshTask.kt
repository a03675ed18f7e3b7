package app.live.topic

import com.lordeza.app.live.IndividualLiveTopicActivity

/**
 * Reposts itself every 30000 ms until removed from the handler.
 */
class PeriodicRefreshTask(val activity: IndividualLiveTopicActivity) : Runnable {
    override fun run() {
        activity.liveViewModel.getLiveContentById(activity.topicId, activity.feedItems.lastOrNull()?.id ?: "")

        activity.handler.postDelayed(this, 30 * 1000.toLong())
    }
}
