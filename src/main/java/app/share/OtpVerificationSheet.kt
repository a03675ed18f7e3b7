/*
 * Drives a phone-code verification flow on top of LoginViewModel. Subclasses supply bindViews and
 * call observeViewModel to subscribe. When a code is sent, a new sheet is built and the 20-second
 * resend timer starts, and resend stays disabled until the timer finishes. An accepted code
 * replaces the sheet with a success sheet, stores the verified flag and rebinds the host views. A
 * rejected code shakes and clears the input. The timer and showWrongOtp both find their views
 * through the shared sheetView, so they act on whichever sheet was last stored there.
 */
package app.share

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import app.util.DismissClickListener
import app.util.createOtpSheet
import com.amplitude.api.Amplitude
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.chaos.view.PinView
import com.flurry.android.FlurryAgent
import com.lordeza.app.R
import com.lordeza.app.login.LoginViewModel

abstract class OtpVerificationSheet : BaseActivity() {

    /**
     * Currently shown dialog and its root view. While sheetView is null, the timer ticks and
     * showWrongOtp find no views and change nothing.
     */
    var sheetDialog: Dialog? = null
    var sheetView: View? = null

    val viewModel: LoginViewModel by viewModels()
    /**
     * Counts down 20 seconds in 1-second ticks. It is built once and restarted each time a code is
     * sent.
     */
    val resendTimer = ResendCountDownTimer(this, 20000, 1000)

    protected abstract fun bindViews()

    override fun onDestroy() {
        super.onDestroy()

        // Cancelled here so no later tick writes into the sheet after the activity is gone.
        resendTimer.cancel()
    }

    class ResendCountDownTimer(
        private val otpVerificationSheet: OtpVerificationSheet,
        millisInFuture: Long, countDownInterval: Long,
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {

            otpVerificationSheet.sheetView?.findViewById<TextView>(R.id.otpTimer)?.let {
                // Above 10 seconds the value prints as two digits, e.g. 15000 ms gives "00:15".
                // Shorter values are zero-padded, e.g. 7000 ms gives "00:07".
                if (millisUntilFinished > 10000) {
                    it.text = "00:${millisUntilFinished / 1000}"
                } else {
                    it.text = "00:0${millisUntilFinished / 1000}"
                }
            }
        }

        override fun onFinish() {

            val resendOtpContainer =
                otpVerificationSheet.sheetView?.findViewById<LinearLayout>(R.id.resendOtpContainer)
            val resendOtp =
                otpVerificationSheet.sheetView?.findViewById<TextView>(R.id.resendOtp)
            val otpTimerText =
                otpVerificationSheet.sheetView?.findViewById<TextView>(R.id.otpTimer)

            // Resend is re-enabled only when the timer text and both resend views exist in the
            // current sheet.
            otpTimerText?.let {
                if (resendOtpContainer != null && resendOtp != null) {
                    it.text = "00:00"
                    resendOtp.isEnabled = true
                    resendOtpContainer.isEnabled = true
                }
            }
        }
    }

    fun observeViewModel() {

        // Each sent code replaces any open sheet with a fresh one from createOtpSheet. The first
        // item of the returned pair is the dialog and the second is its view.
        viewModel.mutableOtpSent.observe(this, {

            sheetDialog?.dismiss()

            val otpSheet =
                createOtpSheet(
                    context = this,
                    lifecycleOwner = this,
                    viewModel = viewModel
                )

            sheetDialog = otpSheet.first
            sheetView = otpSheet.second

            sheetView?.apply {

                val resendOtpContainer =
                    findViewById<LinearLayout>(R.id.resendOtpContainer)

                val resendOtp =
                    findViewById<TextView>(R.id.resendOtp)

                val wrongOtpView =
                    findViewById<LinearLayout>(R.id.wrongOtpView)

                // Resend starts disabled, and only the timer's onFinish enables it. The container
                // forwards its clicks to the button, so one listener handles both.
                if (resendOtpContainer != null && resendOtp != null) {

                    resendOtp.isEnabled = false
                    resendOtpContainer.isEnabled = false

                    resendTimer.start()

                    resendOtpContainer.setOnClickListener {

                        resendOtp.performClick()
                    }

                    resendOtp.setOnClickListener(
                        ResendOtpClickListener(
                            owner = this@OtpVerificationSheet,
                            sendButton = resendOtp,
                            sendContainer = resendOtpContainer,
                            wrongOtpView = wrongOtpView
                        )
                    )
                }
            }
        })

        // A send failure closes the sheet and reports it as a network error.
        viewModel.mutableOtpSendError.observe(this, {

            sheetDialog?.dismiss()
            showText(resources.getString(R.string.network_error))
        })

        // A code the server accepted posts the access key.
        viewModel.mutableAccessKey.observe(this, {

            sheetDialog?.dismiss()

            // Rebinds the host's views when the user closes the success sheet.
            val onCancel = { bindViews() }

            // Bottom sheet telling the user the verification went through
            val successDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            successDialog.cornerRadius(20f)
            successDialog.lifecycleOwner(this)
            successDialog.customView(R.layout.verification_success_sheet, scrollable = true)
            successDialog.cancelable(false)
            successDialog.show()
            successDialog.getCustomView().findViewById<TextView>(R.id.cancel)
                .setOnClickListener(DismissClickListener(successDialog, onCancel))

            Amplitude.getInstance().logEvent("Verification: Success")
            FlurryAgent.logEvent("Verification: Success")

            // Stored as sheetDialog so the next event closes the success sheet.
            sheetDialog = successDialog

            // The verified flag is stored before the delayed rebind runs.
            prefs.setNumberVerified(true)

            // Handler() uses the calling thread's looper, here the main thread where LiveData
            // delivers. bindViews runs after two seconds, which can be in addition to the call
            // from the close button.
            Handler().postDelayed({ bindViews() }, 2000)
        })

        // A server message is handled the same way as a rejected code.
        viewModel.mutableMessage.observe(this, {

            showWrongOtp()
        })

        // A rejected code.
        viewModel.mutableWrongOtp.observe(this, {

            showWrongOtp()
        })
    }

    /**
     * Shows the error row, shakes and clears the entered code, hides the spinner and shows the
     * login button again so the user can retry. Each step is skipped if the sheet lacks that view.
     */
    private fun showWrongOtp() {

        val wrongOtpView = sheetView?.findViewById<LinearLayout>(R.id.wrongOtpViewInSheet)
        val pinView = sheetView?.findViewById<PinView>(R.id.pinViewOtp)
        val progress = sheetView?.findViewById<ProgressBar>(R.id.progress)
        val loginButton =
            sheetView?.findViewById<LinearLayout>(R.id.loginButtonTextContainer)

        wrongOtpView?.setVisible()
        val shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        pinView?.startAnimation(shakeAnimation)
        pinView?.text?.clear()
        progress?.setGone()
        loginButton?.setVisible()
    }
}
