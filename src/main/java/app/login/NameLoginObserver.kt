/*
 * After the profile upload, hides progress. A true result opens HomeActivity and finishes the
 * login activity; a false result changes nothing else.
 */
package app.login

import android.content.Intent
import androidx.lifecycle.Observer
import com.lordeza.app.home.HomeActivity

class NameLoginObserver(private val fragment: LoginInformationFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        fragment.showProgress(false)
        if (t) {
            fragment.startActivity(Intent(fragment.context, HomeActivity::class.java))
            fragment.requireActivity().finish()
        }
    }
}
