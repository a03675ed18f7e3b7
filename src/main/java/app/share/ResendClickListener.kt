/*
 * On click, it launches the resend request in the view model's scope and disables the resend
 * views. It then restarts the fragment's countdown, whose onFinish enables them again, and hides
 * the wrong-code view if one was given.
 */
package app.share

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.login.resendOtpInVerificationFlow
import kotlinx.coroutines.launch

class ResendClickListener(
    val fragment: BaseOtpFragment,
    val resendOtp: TextView,
    val resendContainer: LinearLayout,
    val wrongOtpView: LinearLayout?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val model = fragment.viewModel
        model.viewModelScope.launch { model.resendOtpInVerificationFlow() }

        resendOtp.isEnabled = false
        resendContainer.isEnabled = false
        fragment.timer.start()
        if (wrongOtpView != null)
            wrongOtpView.setGone()
    }
}
