/*
 * Copies the email field into the profile model after every edit, trimmed of surrounding
 * whitespace. The field itself keeps what the user typed, and a null Editable is ignored.
 */
package app.profile.ui

import android.text.Editable
import android.text.TextWatcher
import com.lordeza.app.profile.EditProfileActivity

class EmailTextWatcher(private val activity: EditProfileActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            activity.profileResponse.email = it.toString().trim()
        }
    }
}
