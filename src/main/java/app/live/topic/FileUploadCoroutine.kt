/*
 * Uploads recorded audio and its duration to the current topic, refreshes the feed, hides the
 * progress indicator and deletes the local file. On any error it logs the message instead, but
 * still hides progress and deletes the file.
 */
package app.live.topic

import androidx.recyclerview.widget.RecyclerView
import app.share.logParams
import com.lordeza.app.R
import com.lordeza.app.live.IndividualLiveTopicActivity
import java.io.File
import okhttp3.MultipartBody

class FileUploadCoroutine(val activity: IndividualLiveTopicActivity, val audioPart: MultipartBody.Part, val durationPart: MultipartBody.Part, val file: File) {
    suspend fun fileUploadCoroutine() {
        try {
            activity.apiClient.uploadLiveTopicContent(activity.topicId, audioPart, durationPart)
            // Runs before the refresh below, so it targets the last item known before the upload.
            activity.findViewById<RecyclerView>(R.id.liveRecyclerView).scrollToPosition(activity.feedItems.lastIndex)

            // Asks for content after the last known item; an empty topic asks from the start.
            activity.liveViewModel.getLiveContentById(activity.topicId, activity.feedItems.lastOrNull()?.id ?: "")
            // The file is removed only after the upload call has returned.
            file.delete()

            activity.toggleProgress(false)
        } catch (t: Throwable) {
            logParams(t.message)
            activity.toggleProgress(false)
            file.delete()
        }
    }
}
