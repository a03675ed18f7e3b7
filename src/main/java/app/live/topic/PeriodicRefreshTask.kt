package app.live.topic

import com.lordeza.app.live.IndividualLiveTopicActivity

/**
 * Reposts itself every 30000 ms until removed from the handler; feedItems must be non-empty.
 */
class PeriodicRefreshTask(val activity: IndividualLiveTopicActivity) : Runnable {
    override fun run() {
        activity.liveViewModel.loadLiveContentById(activity.topicId, activity.feedItems.last().id)

        activity.handler.postDelayed(this, 30 * 1000.toLong())
    }
}
