/*
 * Requests banners for location 2 and the activity's topic, and passes a non-null result to the
 * activity's carousel binder. Any thrown error is caught and ignored, leaving the carousel
 * unbound.
 */
package app.live.topic

import com.lordeza.app.live.IndividualLiveTopicActivity

class BannersFetchCoroutine(val activity: IndividualLiveTopicActivity) {
    suspend fun fetchBanners() {
        try {
            val params = mapOf("location" to 2, "topic_id" to activity.topicId)
            val bannerResponse = activity.apiClient.getBanners(params)

            if (bannerResponse.result != null) {
                IndividualLiveTopicActivity.bindCarousel(activity, bannerResponse.result!!)
            }
        } catch (t: Throwable) {
        }
    }
}
