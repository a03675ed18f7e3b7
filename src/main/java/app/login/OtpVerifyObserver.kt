/*
 * Reacts to the login result emitted by LoginViewModel for LoginOtpFragment. It first hides
 * progress, then either opens HomeActivity and finishes the login activity, or shakes and clears
 * the OTP field and shows the wrong-OTP view.
 */
package app.login

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.lordeza.app.R
import com.lordeza.app.home.HomeActivity
import app.share.setVisible
import kotlinx.android.synthetic.main.fragment_login_otp.*

class OtpVerifyObserver<T>(private val fragment: LoginOtpFragment): Observer<T?> {
    override fun onChanged(t: T?) {
        // The value must be a non-null Boolean, or the cast throws.
        val loginSuccess: Boolean = t as Boolean
        fragment.showProgress(false)
        if (loginSuccess) {
            fragment.startActivity(Intent(fragment.context, HomeActivity::class.java))
            // Finishing the host keeps back navigation from returning to login.
            fragment.requireActivity().finish()
        } else {
            val shake: Animation = AnimationUtils.loadAnimation(fragment.context, R.anim.shake)
            fragment.otpEditText.startAnimation(shake) // starts animation
            fragment.otpEditText.setText("")
            val wrongOtpView: LinearLayout = fragment.wrongOtpView
            wrongOtpView.setVisible()
        }
    }

}
