/*
 * Handles the upload screen's button clicks, with mode choosing the action and target always cast
 * to UploadScreenFragment. Mode 0 builds a styled caption and opens a preview over the container.
 * Mode 1 checks that a category is chosen, then either starts phone verification or queues the
 * upload in a background service and closes the activity. Mode 2 goes back. The is_number_verified
 * preference defaults to true, so a missing flag goes straight to the upload. On the verification
 * path, observers are attached to the fragment's OTP view model and nothing is queued on that
 * click.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import androidx.core.app.JobIntentService
import com.lordeza.app.R
import app.follow2.LocalAudioPreviewResponse
import app.share.BaseOtpFragment
import app.share.VerificationSuccessObserver
import app.share.toast
import com.lordeza.app.upload.UploadJobIntentService
import app.upload.attach.PostPreviewFragment
import app.upload.attach.UploadScreenFragment
import app.util.AppPrefs
import app.util.createVerificationSheet

class PostClickListener(val mode: Int, val target: Any): View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val fragment = target as UploadScreenFragment
                val activity = fragment.activity
                if (activity != null) {
                    val fragmentManager = activity.supportFragmentManager
                    if (fragmentManager != null) {
                        val caption = fragment.view!!.findViewById<EditText>(R.id.captionEditText)
                        // The category hashtag is appended after the caption text, so a caption of
                        // "hello" with category "music" becomes "hello #music".
                        val newCaption = "${caption.text} #${fragment.categoryName}"
                        val styledCaption = SpannableString(newCaption)
                        val highlightColor = Color.parseColor("#DD1841")
                        // The span runs from the first '#' to the end, so if the caption already
                        // contains a '#', colouring starts there rather than at the appended tag.
                        styledCaption.setSpan(ForegroundColorSpan(highlightColor), newCaption.indexOf("#"), newCaption.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val imageUri = fragment.imageUri
                        val audioUri = fragment.audioUri
                        val post = LocalAudioPreviewResponse(styledCaption, imageUri, audioUri)
                        fragmentManager.beginTransaction().apply {
                            val preview = PostPreviewFragment()
                            preview.arguments = Bundle().apply {
                                putSerializable("object", post)
                            }
                            // The preview is added rather than replaced and is put on the back
                            // stack, so pressing back returns to the upload screen with its state
                            // intact.
                            add(R.id.container, preview, "audio_preview")
                            addToBackStack(null)
                        }.commit()
                    }
                }
            }
            1 -> {
                val fragment = target as UploadScreenFragment
                var isValid = true
                // An empty categoryId shows a toast and blocks both verification and the upload.
                if (fragment.categoryId.isEmpty()) {
                    fragment.context?.toast("केटेगरी चुनें")
                    isValid = false
                }
                if (isValid) {
                    val jobIntent = Intent(fragment.context, UploadJobIntentService::class.java)

                    val isNumberVerified = AppPrefs.prefs.getBoolean("is_number_verified", true)
                    if (isNumberVerified.not()) {
                        fragment.dialog = createVerificationSheet(
                            fragment.requireContext(),
                            fragment,
                            fragment.viewModel
                        )
                        // Listen for the results of the phone number verification
                        val otpFragment: BaseOtpFragment = fragment
                        // Each observer uses the fragment as its lifecycle owner, so it is removed
                        // when the fragment is destroyed.
                        otpFragment.viewModel.mutableOtpSent.observe(otpFragment, ResendOtpObserver(0, otpFragment))
                        otpFragment.viewModel.mutableOtpSendError.observe(otpFragment, ErrorMessageObserver(0, otpFragment))
                        otpFragment.viewModel.mutableAccessKey.observe(otpFragment, VerificationSuccessObserver(otpFragment))
                        otpFragment.viewModel.mutableMessage.observe(otpFragment, ErrorMessageObserver(1, otpFragment))
                        otpFragment.viewModel.mutableWrongOtp.observe(otpFragment, ResendOtpObserver(1, otpFragment))
                    } else {
                        // requireArguments throws if the fragment has no arguments, and the cast
                        // fails if the "uri" argument is absent.
                        jobIntent.putExtra("uri", fragment.requireArguments().getParcelable<Uri>("uri") as Uri)
                        jobIntent.putExtra("thumbnailUri", fragment.imageUri)

                        jobIntent.putExtra("id", fragment.categoryId)
                        jobIntent.putExtra("caption", (fragment.view!!.findViewById<EditText>(R.id.captionEditText)).text.toString())
                        // JobIntentService expects the same job id on every enqueue to the same
                        // service class, so 1234 must stay constant for this service.
                        JobIntentService.enqueueWork(fragment.requireContext(), ComponentName(fragment.requireContext(), UploadJobIntentService::class.java), 1234, jobIntent)
                        // RESULT_OK is set once the work is queued, not when the upload completes,
                        // so the caller learns only that the upload started.
                        fragment.activity?.setResult(Activity.RESULT_OK)
                        fragment.activity?.finish()
                    }
                }
            }
            2 -> {
                val fragment = target as UploadScreenFragment
                // The safe call means nothing happens if the fragment is detached from its
                // activity.
                fragment.activity?.onBackPressed()
            }
            else -> throw IllegalStateException()
        }
    }

}
