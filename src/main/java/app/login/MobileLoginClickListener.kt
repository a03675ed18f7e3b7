/*
 * Checks the mobile number on tap. It must be exactly 10 characters and must not start with "+",
 * or a toast explains the problem. A valid number shows progress and calls loginUser in the view
 * model's scope. Success and failure return through the fragment's observers.
 */
package app.login

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import app.share.toast
import com.lordeza.app.R
import kotlinx.coroutines.launch

class MobileLoginClickListener(private val fragment: LoginMobileNumberFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The length counts raw characters, so "+919876543" passes this check and is rejected by
        // the "+" test below, which looks at trimmed text.
        if (fragment.requireView().findViewById<AppCompatEditText>(R.id.mobileNumberEditText).length() != 10) {
            fragment.context?.toast("अपने 10 अंको का मोबाइल नंबर डालें")
        } else {
            if (fragment.requireView().findViewById<AppCompatEditText>(R.id.mobileNumberEditText)
                    .text.toString().trim().startsWith("+")
            ) {
                fragment.context?.toast("कृपया + और कंट्री कोड का इस्तेमाल न करें")
            } else {
                fragment.showProgress(true)
                fragment.viewModel.viewModelScope.launch {
                    // The untrimmed text is sent, exactly as typed.
                    fragment.viewModel.loginUser(
                        fragment.requireView().findViewById<AppCompatEditText>(R.id.mobileNumberEditText).text.toString()
                    )
                }
            }

        }
    }
}
