/*
 * Base for OTP entry screens. A 20-second countdown writes the seconds left into the timer view
 * once per second. When it ends, it shows 00:00 and enables the resend views. Every view lookup
 * goes through rootView, which stays null until a subclass assigns it; until then all lookups
 * return null and the updates are skipped. showWrongOtpError resets the form after a rejected
 * code, and onDestroy cancels the countdown before calling onDismissed.
 */
package app.share

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.chaos.view.PinView
import com.lordeza.app.R
import com.lordeza.app.login.LoginViewModel

abstract class BaseOtpFragment : ShareFragment() {
    @JvmField
    var rootView: View? = null
    val viewModel: LoginViewModel by viewModels()
    /**
     * Holds the sheet on screen; VerificationSuccessObserver stores its success sheet here and
     * DelayedDismissRunnable dismisses it.
     */
    @JvmField
    var dialog: Dialog? = null

    // Counts down until the OTP can be resent, then re-enables the resend button
    @JvmField
    val timer = object : CountDownTimer(otpTimer, 1000) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            val tvOtpTimer = rootView?.findViewById<TextView>(R.id.otpTimer)
            if (tvOtpTimer != null) {
                // Pads single digits, e.g. 15400 ms shows "00:15" and 9400 ms shows "00:09".
                if (millisUntilFinished > 10000)
                    tvOtpTimer.text = "00:${millisUntilFinished / 1000}"
                else tvOtpTimer.text = "00:0${millisUntilFinished / 1000}"
            }

        }

        override fun onFinish() {
            val resendOtpContainer = rootView?.findViewById<LinearLayout>(R.id.resendOtpContainer)
            val resendOTP = rootView?.findViewById<TextView>(R.id.resendOtp)
            val otpTimer = rootView?.findViewById<TextView>(R.id.otpTimer)
            if (resendOtpContainer != null && resendOTP != null && otpTimer != null) {
                otpTimer.text = "00:00"
                resendOTP.isEnabled = true
                resendOtpContainer.isEnabled = true
            }
        }
    }

    /**
     * DelayedDismissRunnable calls this after it closes the success sheet.
     */
    abstract fun retryVerification()

    companion object {
        // Countdown length in ms, ticked every 1000 ms, so 20 ticks.
        private const val otpTimer = 20000L
        const val DEFAULT_CODE = 0
    }

    fun showWrongOtpError() {
        val wrongOtpViewInSheet = rootView?.findViewById<LinearLayout>(R.id.wrongOtpViewInSheet)
        val pinView = rootView?.findViewById<PinView>(R.id.pinViewOtp)
        val progress = rootView?.findViewById<ProgressBar>(R.id.progress)
        val loginButtonTextContainer =
            rootView?.findViewById<LinearLayout>(R.id.loginButtonTextContainer)
        wrongOtpViewInSheet?.setVisible()
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
        pinView?.startAnimation(animation)
        pinView?.text?.clear()
        progress?.setGone()
        loginButtonTextContainer?.setVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick or finish runs after the fragment is gone.
        timer.cancel()
        onDismissed()
    }

    override fun onDismissed() {}
}
