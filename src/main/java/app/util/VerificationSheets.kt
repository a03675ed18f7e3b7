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
import androidx.lifecycle.viewModelScope
import com.chaos.view.PinView
import com.lordeza.app.R
import com.lordeza.app.login.LoginViewModel
import com.lordeza.app.share.gone
import com.lordeza.app.share.hideKeyboard
import com.lordeza.app.share.showToast
import com.lordeza.app.share.visible
import kotlinx.coroutines.launch

// Function to create a Verification Sheet
fun createVerificationSheet(
    context: Context,
    lifecycleOwner: h1.r.n,
    viewModel: LoginViewModel
): Dialog {
    // Non-cancelable sheet dialog hosting the verification layout
    val bottom = k.c.a.c(context, k.c.a.f.c(k.c.a.b.WRAP_CONTENT))
    k.c.a.c.b(bottom, 20f, null, 2)
    k.c.a.f.j.v(bottom, lifecycleOwner)
    k.c.a.f.j.g(bottom, R.layout.verification_sheet_layout, null, true, false, false, false, 58)
    bottom.a(false)
    bottom.show()
    val view: View = k.c.a.f.j.k(bottom)
    val verifyButton = view.findViewById<FrameLayout>(R.id.verifyButton)
    val phoneNumber = view.findViewById<EditText>(R.id.mobileTextView)
    val progress = view.findViewById<ProgressBar>(R.id.progress)
    val loginButtonTextContainer = view.findViewById<LinearLayout>(R.id.loginButtonTextContainer)
    val cancel = view.findViewById<TextView>(R.id.cancel)
    // Prefilled with the stored phone number, or empty if none is stored, and disabled so it
    // cannot be edited in this sheet.
    phoneNumber.setText(DeepLinks.session.prefs.getString("phone_number", "") ?: "")
    phoneNumber.isEnabled = false
    // The progress bar doubles as a busy flag. While it is visible, further taps are ignored, so
    // only one verification is started.
    verifyButton.setOnClickListener {
        if (progress.visibility != View.VISIBLE) {
            progress.visible()
            loginButtonTextContainer.gone()
            // This runs in the view model's scope, so it keeps going if the sheet is dismissed.
            viewModel.viewModelScope.launch { viewModel.verifyUserCoroutine() }
        }
    }
    k.e.a.a.a().g("Verification: Opened")
    k.l.a.b.a("Verification: Opened")
    cancel.setOnClickListener {
        bottom.dismiss()
    }
    return bottom
}

// Function to create an OTP Sheet
fun createOtpSheet(
    context: Context,
    lifecycleOwner: h1.r.n,
    viewModel: LoginViewModel
): Pair<Dialog, View> {
    // Non-cancelable sheet dialog hosting the OTP layout
    val bottom = k.c.a.c(context, k.c.a.f.c(k.c.a.b.WRAP_CONTENT))
    k.c.a.c.b(bottom, 20f, null, 2)
    k.c.a.f.j.v(bottom, lifecycleOwner)
    k.c.a.f.j.g(bottom, R.layout.otp_sheet_layout, null, true, false, false, false, 58)
    bottom.a(false)
    bottom.show()
    val view: View = k.c.a.f.j.k(bottom)
    val verifyButton = view.findViewById<FrameLayout>(R.id.verifyButton)
    val progress = view.findViewById<ProgressBar>(R.id.progress)
    val cancel = view.findViewById<TextView>(R.id.cancel)
    val pinView = view.findViewById<PinView>(R.id.pinViewOtp)
    val loginButtonTextContainer = view.findViewById<LinearLayout>(R.id.loginButtonTextContainer)
    pinView.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Hides the keyboard once four characters are entered. Submitting separately checks
            // for exactly four.
            if (s?.length == 4) {
                context.hideKeyboard(view)
            }
        }
    })
    verifyButton.setOnClickListener {
        if (progress.visibility != View.VISIBLE) {
            // Only a four-character code is sent, under the otp key. Any other length shows a
            // toast and leaves the button idle.
            if (pinView.text.toString().length == 4) {
                loginButtonTextContainer.gone()
                progress.visible()
                val params = hashMapOf("otp" to pinView.text.toString())
                viewModel.viewModelScope.launch {
                    viewModel.confirmOtpFlow(params)
                }
            } else {
                showToast(context, "पूरा कोड भरें")
            }
        }
    }
    k.e.a.a.a().g("Verification: OTP")
    k.l.a.b.a("Verification: OTP")
    cancel.setOnClickListener {
        bottom.dismiss()
    }
    // The view is returned too, so callers can reach the sheet's widgets.
    return Pair(bottom, view)
}
