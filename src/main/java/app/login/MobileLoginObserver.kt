/*
 * Routes the user after the mobile login result, hiding progress first. A true result opens
 * LoginOtpFragment with the number in its arguments; a false result opens
 * LoginInformationFragment. Both branches replace R.id.container with slide animations and add the
 * step to the back stack, so Back returns to the number screen.
 */
package app.login

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.lordeza.app.R
import com.google.android.material.button.MaterialButton

class MobileLoginObserver(private val fragment: LoginMobileNumberFragment) : Observer<Boolean> {

    override fun onChanged(t: Boolean) {
        fragment.showProgress(false)
        if (t) {
            val phoneNumber =
                fragment.requireView().findViewById<AppCompatEditText>(R.id.mobileNumberEditText).text.toString()

            val nextFragment = LoginOtpFragment()
            val bundle = Bundle()
            // The key contains a space, and a reader must use this exact string.
            bundle.putString("mobile number", phoneNumber)
            nextFragment.arguments = bundle
            // The button is made non-clickable while the transaction is built and becomes
            // clickable again once commit() has queued it.
            fragment.requireView().findViewById<MaterialButton>(R.id.loginButton).isClickable =
                false
            // The deprecated fragmentManager is nullable. If it is null, no navigation happens and
            // the button stays non-clickable.
            val transaction = fragment.fragmentManager?.beginTransaction()
            if (transaction != null) {
                // The arguments are in the order enter, exit, pop-enter, pop-exit, so Back slides
                // the screens the opposite way.
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_out_to_right,
                    R.anim.slide_in_from_left
                )
                transaction.replace(R.id.container, nextFragment)
                transaction.addToBackStack(null)
                transaction.commit()

                fragment.requireView().findViewById<MaterialButton>(R.id.loginButton).isClickable =
                    true
            }
        } else {
            val nextFragment = LoginInformationFragment()
            val nextArgs = Bundle()
            fragment.requireView().findViewById<MaterialButton>(R.id.loginButton).isClickable =
                false
            nextFragment.arguments = nextArgs
            // parentFragmentManager throws IllegalStateException when the fragment is not
            // attached, unlike the null-checked branch above.
            val transaction = fragment.parentFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_out_to_right,
                R.anim.slide_in_from_left
            )
            transaction.replace(R.id.container, nextFragment)
            transaction.addToBackStack(null)
            transaction.commit()

            fragment.requireView().findViewById<MaterialButton>(R.id.loginButton).isClickable =
                true
        }
    }
}
