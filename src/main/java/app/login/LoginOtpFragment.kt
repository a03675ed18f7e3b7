/*
 * Shows the OTP entry screen for the phone number passed in the fragment arguments and drives
 * verification through a fragment-scoped LoginViewModel. onCreate reads the number, then
 * onViewCreated wires the views: a 20-second resend countdown, click listeners that delegate to
 * OtpSubmitListener, observers for the login result and for errors, focus with the soft keyboard,
 * and the SMS Retriever start. The countdown runs alongside the view and is cancelled in
 * onDestroyView.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.share.BaseProgressFragment
import app.share.hideKeyboard
import app.util.UrlClickListener
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.lordeza.app.login.LoginViewModel
import unnamed.OtpSubmitListener
import kotlinx.android.synthetic.main.fragment_login_otp.*

class LoginOtpFragment : BaseProgressFragment() {

    // Set only in onCreate when arguments exist, so reading it in onViewCreated without arguments
    // throws.
    private lateinit var phoneNumber: String
    val loginViewModel: LoginViewModel by viewModels()

    // Counts down 20 s in 1 s ticks, keeping resend disabled until onFinish re-enables it.
    val resendTimer = object: CountDownTimer(20000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onFinish() {
            otpTimer.text = "00:00"
            resendOtp.isEnabled = true
            resendOtpContainer.isEnabled = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            resendOtp.isEnabled = false
            resendOtpContainer.isEnabled = false
            // Pads single-digit seconds, so 15400 ms shows 00:15 and 9400 ms shows 00:09.
            if (millisUntilFinished > 10000) {
                otpTimer.text = "00:" + millisUntilFinished/1000
            } else {
                otpTimer.text = "00:0" + millisUntilFinished/1000
            }
        }

    }

    override fun onDestroyView() {
        // Stops later ticks from touching this fragment's views after they are destroyed.
        resendTimer.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load(R.drawable.login_logo).into(loginLogo)
        resendTimer.start()

        // All three buttons share OtpSubmitListener and are told apart only by the integer code.
        resendOtpContainer.setOnClickListener(OtpSubmitListener(0, this))

        verifyOtpButton.setOnClickListener(OtpSubmitListener(1, this))

        backButton.setOnClickListener(OtpSubmitListener(2, this))

        loginViewModel.loginSuccess.observe(viewLifecycleOwner, OtpVerifyObserver(this))
        // Any emitted message, whatever its content, ends the progress state and shows a network
        // error.
        loginViewModel.mutableMessage.observe(viewLifecycleOwner) {
            showProgress(false)
            showNetworkError()
        }
        mobileNumber.text = phoneNumber

        // Focuses the OTP field and opens the keyboard so input can start right away.
        otpEditText.let {

            val inputManager: InputMethodManager = it.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            it.requestFocus()
            inputManager.showSoftInput(it, 0)
        }

        otpEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Four characters is treated as a complete OTP, so the keyboard is dismissed.
                if (s?.length == 4) hideKeyboard()
            }
        })

        // Start the SMS Retriever so the OTP message can be picked up
        val client = SmsRetriever.getClient(requireActivity())

        val task = client.startSmsRetriever()

        // The outcome of starting the retriever is ignored either way.
        task.addOnSuccessListener(IgnoreSuccessListener)
        task.addOnFailureListener(IgnoreFailureListener)

        textView4.let {
            val url = "https://company.example/privacy"
            val text = "साइन अप करके, आप <a href=\""+ url +"\" >सेवा और गोपनीयता नीति</a> की शर्तों से सहमती जताते हैं"

            // API 24 and up need the mode flag, while older releases only have the one-argument
            // form.
            it?.text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) // for 24 api and more
            }else{
                Html.fromHtml(text); // or for older api
            }

            // The listener covers the whole TextView and is given the same URL as the link.
            it?.setOnClickListener(UrlClickListener(requireContext(), url))
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.fragment_login_otp,
        container,
        false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key leaves an empty number instead of null.
            phoneNumber = it.getString("mobile number") ?: ""
        }
    }

}
