/*
 * Restarts an in-app upload from the retry card. It hides the card and rebuilds the upload intent
 * from the source URI, thumbnail URI, category id and caption held statically on
 * UploadJobIntentService. It then enqueues that intent as JobIntentService work, logs an analytics
 * event and replaces the progress label text.
 */
package app.home

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.core.app.JobIntentService
import app.share.setGone
import com.lordeza.app.upload.UploadJobIntentService
import kotlinx.android.synthetic.main.fragment_home.*

class RetryUploadClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.retryCardView.setGone()
        val inAppUploadService = Intent(fragment.requireContext(), UploadJobIntentService::class.java)
        inAppUploadService.putExtra("uri", UploadJobIntentService.sourceUri)
        inAppUploadService.putExtra("thumbnailUri", UploadJobIntentService.thumbnailUri)
        inAppUploadService.putExtra("id", UploadJobIntentService.categoryId)
        inAppUploadService.putExtra("caption", UploadJobIntentService.caption)
        val component = ComponentName(fragment.requireContext(), UploadJobIntentService::class.java)
        // JobIntentService expects a single job id for all work enqueued to the same service
        // class, so this id has to match every other enqueue call for UploadJobIntentService.
        JobIntentService.enqueueWork(fragment.requireContext(), component, 1234, inAppUploadService)
        fragment.analyticsHelper.logEvent("In-App Upload Retry")
        // Shows a fixed status text while the restarted upload runs.
        fragment.inAppProgress.text = "\u0906\u092a\u0915\u0940 \u092a\u094b\u0938\u094d\u091f \u0915\u0940 \u0905\u092a\u0932\u094b\u0921\u093f\u0902\u0917 \u0930\u0940 \u091f\u094d\u0930\u093e\u0908 \u0915\u0940 \u091c\u093e \u0930\u0939\u0940 \u0939\u0948\u0964"
    }
}
