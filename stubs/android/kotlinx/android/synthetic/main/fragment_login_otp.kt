// Stand-in for the Kotlin Android Extensions accessors of layout fragment_login_otp (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_login_otp

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chaos.view.PinView
import com.lordeza.app.R

/**
 * A fresh lookup on each read, and an exception when there is no view, while the plugin caches
 * views and returns null.
 */
val Fragment.loginLogo: ImageView get() = requireView().findViewById(R.id.loginLogo)
val Fragment.otpTimer: TextView get() = requireView().findViewById(R.id.otpTimer)
val Fragment.resendOtp: TextView get() = requireView().findViewById(R.id.resendOtp)
val Fragment.resendOtpContainer: LinearLayout get() = requireView().findViewById(R.id.resendOtpContainer)
val Fragment.verifyOtpButton: View get() = requireView().findViewById(R.id.verifyOtpButton)
val Fragment.backButton: View get() = requireView().findViewById(R.id.backButton)
val Fragment.mobileNumber: TextView get() = requireView().findViewById(R.id.mobileNumber)
val Fragment.otpEditText: PinView get() = requireView().findViewById(R.id.otpEditText)
val Fragment.textView4: TextView get() = requireView().findViewById(R.id.textView4)
val Fragment.wrongOtpView: LinearLayout get() = requireView().findViewById(R.id.wrongOtpView)
