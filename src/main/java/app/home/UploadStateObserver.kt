/*
 * Turns upload updates into an in-app banner inside the home fragment, setting its text, progress,
 * headline and retry card for each upload result type. It shares flags with the fragment:
 * isRefreshPending is set on Initiate and consumed after the update, isSuccessShown guards the
 * delayed success sequence, and isUploadInserted is cleared so FeedResultObserver can insert its
 * next result.
 */
package app.home

import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.lordeza.app.R
import app.home.listener.Refreshable
import app.share.setGone
import app.share.setVisible
import app.upload.attach.UploadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import io.reactivex.functions.Consumer

/**
 * Displays upload updates as an in app notification
 */
class UploadStateObserver<T>(val fragment: HomeFragment) : Consumer<T> {
    override fun accept(update: T) {
        val result = update as UploadResult
        // While the upload screen is inactive the update is dropped entirely, so none of the flag
        // resets below happen.
        if (fragment.isUploadScreenActive()) {
            fragment.requireView().findViewById<View>(R.id.inAppUploadingLayout)
                .setVisible()
            fragment.requireView().findViewById<CardView>(R.id.retryCardView).setGone()
            when (result) {
                is UploadResult.Initiate -> {
                    fragment.requireView().findViewById<TextView>(R.id.inAppProgress)
                        .setText(result.message)
                    fragment.isRefreshPending = true
                    // A new upload may show its success banner once.
                    fragment.isSuccessShown = false
                }

                is UploadResult.Progress -> {
                    fragment.requireView().findViewById<TextView>(R.id.inAppProgress)
                        .setText(result.message)
                    fragment.requireView().findViewById<ProgressBar>(R.id.in_app_progress)
                            .progress = result.progress
                }

                is UploadResult.Success -> {
                    // isSuccessShown is set right after the launch, before the coroutine runs, so
                    // repeated Success updates start only one sequence.
                    if (!fragment.isSuccessShown) {
                        // Runs only once per successful upload
                        fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            withContext(Dispatchers.Default) {
                                // After this one-second wait on a background dispatcher, the
                                // coroutine continues in the lifecycle scope for the view updates
                                // that follow.
                                delay(1000)
                            }
                            fragment.isUploadInserted = false
                            fragment.requireView().findViewById<ImageView>(R.id.in_app_upload_img)
                                .setImageResource(R.drawable.ic_feed_away)
                            fragment.requireView().findViewById<TextView>(R.id.inAppProgress)
                                .text = ""
                            fragment.requireView().findViewById<TextView>(R.id.in_app_headline)
                                .setText(R.string.upload_success_in_app_title)
                            fragment.requireView().findViewById<ProgressBar>(R.id.in_app_progress)
                                .isIndeterminate = false
                            // Keeps the success headline visible for one more second before the
                            // whole banner is hidden.
                            delay(1000)
                            fragment.requireView().findViewById<View>(R.id.inAppUploadingLayout)
                                .setGone()
                        }
                        fragment.isSuccessShown = true
                    }

                    // Every Success update forces the bar to 100, even one arriving after the
                    // banner was hidden.
                    fragment.requireView().findViewById<ProgressBar>(R.id.in_app_progress)
                            .progress = 100
                    fragment.requireView().findViewById<TextView>(R.id.inAppProgress)
                        .setText(result.message)
                }

                is UploadResult.Failure -> {
                    fragment.requireView().findViewById<TextView>(R.id.inAppProgress)
                        .setText(result.message)
                    fragment.requireView().findViewById<CardView>(R.id.retryCardView).setVisible()
                    // Touches on the banner are routed through this detector to
                    // InAppUploadGestureListener, with a new detector attached on each Failure.
                    val gestureDetector =
                        GestureDetector(fragment.requireContext(), InAppUploadGestureListener(fragment))
                    fragment.requireView().findViewById<View>(R.id.inAppUploadingLayout)
                        .setOnTouchListener(GestureTouchListener(gestureDetector))
                }
            }

            // This is cleared for every update type, so the next feed result observed is inserted
            // at the top again.
            fragment.isUploadInserted = false
            // The refresh is triggered only if the activity implements Refreshable, and the flag
            // is cleared afterwards either way.
            if (fragment.isRefreshPending) {
                (fragment.activity as? Refreshable)
                    ?.refresh()
                fragment.isRefreshPending = false
            }

            // The retry listener is reattached on every update, not only on Failure.
            fragment.requireView().findViewById<ImageView>(R.id.retry_in_app)
                .setOnClickListener(RetryUploadClickListener(fragment))
        }
    }
}
