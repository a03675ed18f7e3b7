/*
 * Validates the profile form when tapped. The user must first pick a gender (any value other than
 * 0) and then enter a non-empty name; otherwise a toast is shown. Once both pass,
 * uploadInformation runs on the view model, and its outcome arrives through the fragment's
 * loginSuccess observer.
 */
package app.login

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import app.share.isEmpty
import app.share.toast
import com.lordeza.app.R
import kotlinx.coroutines.launch

class LoginInfoClickListener(private val fragment: LoginInformationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.gender == 0)
            fragment.context?.toast("कृपया अपना जेंडर दर्ज करें।")
        else {
            val name = fragment.requireView().findViewById<AppCompatEditText>(R.id.nameEditText)
            when{
                name.isEmpty()->{
                    fragment.context?.toast("कृपया अपना नाम बताएं")
                }
                else ->{
                    // Only gender 2 sends "F"; every other nonzero value sends "M".
                    val g = if (fragment.gender == 2) "F" else "M"
                    fragment.viewModel.viewModelScope.launch {
                        fragment.viewModel.uploadInformation(
                            name.text.toString(),
                            g
                        )
                    }
                }
            }
        }
    }
}
