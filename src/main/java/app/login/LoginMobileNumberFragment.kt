/*
 * Mobile-number entry screen. It loads the logo and submits the number through
 * MobileLoginClickListener. Results come back on two LiveData streams: loginSuccess goes to
 * MobileLoginObserver for navigation, and any emission on mutableMessage is shown as a network
 * error. A text watcher closes the keyboard once ten characters are typed. The privacy-policy
 * sentence is rendered from HTML, and tapping it is handed to UrlClickListener.
 */
package app.login

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import app.share.BaseProgressFragment
import app.share.hideKeyboard
import app.util.UrlClickListener
import com.bumptech.glide.Glide
import com.lordeza.app.R
import com.lordeza.app.login.LoginViewModel
import com.google.android.material.button.MaterialButton

class LoginMobileNumberFragment : BaseProgressFragment() {
    val viewModel: LoginViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_mobile_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load(R.drawable.login_logo)
            .into(requireView().findViewById<ImageView>(R.id.loginLogo))

        val loginButton = requireView().findViewById<MaterialButton>(R.id.loginButton)
        loginButton.setOnClickListener(MobileLoginClickListener(this))

        viewModel.loginSuccess.observe(viewLifecycleOwner, MobileLoginObserver(this))
        // The message content is ignored: every emission hides the progress indicator and shows
        // the generic network error, which leaves the button usable for a retry.
        viewModel.mutableMessage.observe(viewLifecycleOwner) {
            showProgress(false)
            showNetworkError()
        }

        val mobileNumberEditText =
            requireView().findViewById<AppCompatEditText>(R.id.mobileNumberEditText)
        mobileNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This fires when the length becomes exactly 10, which matches the check in
                // MobileLoginClickListener. Typing an eleventh character does not fire it again,
                // and a null Editable compares as false.
                if (s?.length == 10)
                    this@LoginMobileNumberFragment.hideKeyboard()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        val context = requireContext()
        val url = "https://podcast-app.example/privacy"
        val privacyPolicy = requireView().findViewById<TextView>(R.id.privacyPolicy)
        val privacyPolicyHtml =
            "साइन अप करके, आप <a href=\"$url\" >सेवा और गोपनीयता नीति</a> की शर्तों से सहमती जताते हैं"
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form.
        privacyPolicy?.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                privacyPolicyHtml,
                Html.FROM_HTML_MODE_LEGACY
            )
            else Html.fromHtml(privacyPolicyHtml)
        // No link movement method is set, so the anchor in the HTML is only styled and not
        // clickable. Instead, a tap anywhere on the TextView goes to UrlClickListener with the
        // same url.
        privacyPolicy?.setOnClickListener(UrlClickListener(context, url))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismissed() {
    }

}
