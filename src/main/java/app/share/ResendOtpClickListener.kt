/*
 * Resends the one-time code from the verification sheet. The request is launched in the view
 * model's scope and does not block, so the send controls are disabled and the resend timer started
 * right away, before the request finishes.
 */
package app.share

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.login.resendOtpInVerificationFlow
import kotlinx.coroutines.launch

class ResendOtpClickListener(
    val owner: OtpVerificationSheet,
    val sendButton: TextView,
    val sendContainer: LinearLayout,
    val wrongOtpView: LinearLayout?
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val model = owner.viewModel
        model.viewModelScope.launch { model.resendOtpInVerificationFlow() }

        sendButton.isEnabled = false
        sendContainer.isEnabled = false
        owner.resendTimer.start()
        // With no wrong-code view there is nothing to hide.
        if (wrongOtpView != null)
            wrongOtpView.setGone()
    }
}
