/*
 * Builds the two bottom sheets of phone verification. One shows the saved phone number and starts
 * verifyUser; the other collects a four-digit code and passes it to confirmOtpFlow. Both sheets
 * are shown before their views are looked up, ignore back and outside taps, and are bound to the
 * given lifecycle owner. Each verify button hides its label and shows the progress bar, which then
 * blocks repeat taps; these functions never hide the bar again. Opening either sheet logs an event
 * to Amplitude and Flurry.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.login.confirmOtpFlow
import app.login.verifyUser
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.amplitude.api.Amplitude
import com.flurry.android.FlurryAgent
import com.chaos.view.PinView
import com.lordeza.app.R
import com.lordeza.app.login.LoginViewModel
import app.share.setGone
import app.share.hideKeyboard
import app.share.toast
import app.share.setVisible
import kotlinx.coroutines.launch

// Function to create a Verification Sheet
fun createVerificationSheet(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModel: LoginViewModel
): Dialog {
    // Non-cancelable sheet dialog hosting the verification layout
    val bottom = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))
    bottom.cornerRadius(20f)
    // Binding to the lifecycle owner lets the dialog library dismiss the sheet when that owner is
    // destroyed.
    bottom.lifecycleOwner(lifecycleOwner)
    bottom.customView(R.layout.verification_sheet_layout, scrollable = true)
    bottom.cancelable(false)
    bottom.show()
    val view: View = bottom.getCustomView()
    val verifyButton = view.findViewById<FrameLayout>(R.id.verifyButton)
    val phoneNumber = view.findViewById<EditText>(R.id.mobileTextView)
    val progress = view.findViewById<ProgressBar>(R.id.progress)
    val loginButtonTextContainer = view.findViewById<LinearLayout>(R.id.loginButtonTextContainer)
    val cancel = view.findViewById<TextView>(R.id.cancel)
    // The number comes from the saved phone_number preference and the field is disabled, so only
    // the stored number is verified. A missing value shows an empty field.
    phoneNumber.setText(DeepLinks.session.prefs.getString("phone_number", "") ?: "")
    phoneNumber.isEnabled = false
    verifyButton.setOnClickListener {
        // The progress bar's visibility is the only guard against double taps: once it is visible,
        // further clicks are ignored.
        if (progress.visibility != View.VISIBLE) {
            progress.setVisible()
            loginButtonTextContainer.setGone()
            // verifyUser runs in the view model's scope, so it can outlive this sheet.
            viewModel.viewModelScope.launch { viewModel.verifyUser() }
        }
    }
    Amplitude.getInstance().logEvent("Verification: Opened")
    FlurryAgent.logEvent("Verification: Opened")
    // Cancel is the only way to close this non-cancelable sheet. It dismisses without notifying
    // the view model.
    cancel.setOnClickListener {
        bottom.dismiss()
    }
    return bottom
}

// Function to create an OTP Sheet
fun createOtpSheet(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModel: LoginViewModel
): Pair<Dialog, View> {
    // Non-cancelable sheet dialog hosting the OTP layout
    val bottom = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))
    bottom.cornerRadius(20f)
    bottom.lifecycleOwner(lifecycleOwner)
    bottom.customView(R.layout.otp_sheet_layout, scrollable = true)
    bottom.cancelable(false)
    bottom.show()
    val view: View = bottom.getCustomView()
    val verifyButton = view.findViewById<FrameLayout>(R.id.verifyButton)
    val progress = view.findViewById<ProgressBar>(R.id.progress)
    val cancel = view.findViewById<TextView>(R.id.cancel)
    val pinView = view.findViewById<PinView>(R.id.pinViewOtp)
    val loginButtonTextContainer = view.findViewById<LinearLayout>(R.id.loginButtonTextContainer)
    pinView.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // The keyboard hides as soon as the fourth digit is entered, while fewer digits leave
            // it open.
            if (s?.length == 4) {
                context.hideKeyboard(view)
            }
        }
    })
    verifyButton.setOnClickListener {
        if (progress.visibility != View.VISIBLE) {
            // Exactly four characters are required. For example, a three-digit entry shows a toast
            // and leaves the button usable.
            if (pinView.text.toString().length == 4) {
                loginButtonTextContainer.setGone()
                progress.setVisible()
                // The code is sent in a one-entry map under the key otp.
                val params = hashMapOf("otp" to pinView.text.toString())
                viewModel.viewModelScope.launch {
                    viewModel.confirmOtpFlow(params)
                }
            } else {
                context.toast("पूरा कोड भरें")
            }
        }
    }
    Amplitude.getInstance().logEvent("Verification: OTP")
    FlurryAgent.logEvent("Verification: OTP")
    cancel.setOnClickListener {
        bottom.dismiss()
    }
    // The view is returned along with the dialog, so the caller can reach the OTP widgets, such as
    // the progress bar, after the request ends.
    return Pair(bottom, view)
}
