/*
 * When the observed value is true, opens the login screen and finishes the home activity so Back
 * does not return to it. A false value does nothing.
 */
package app.home

import android.content.Intent
import androidx.lifecycle.Observer
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.login.LoginActivity

class LoginRedirectObserver(private val activity: HomeActivity) : Observer<Boolean> {
    override fun onChanged(success: Boolean) {
        if (success) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }
    }
}
