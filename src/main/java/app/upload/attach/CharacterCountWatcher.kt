/*
 * Shows a live character count for a text field by rewriting the fragment's characterCount label
 * after each edit; the other callbacks do nothing.
 */
package app.upload.attach

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.lordeza.app.R

class CharacterCountWatcher(private val fragment: UploadScreenFragment) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

    }

    override fun afterTextChanged(s: Editable?) {
        val characterCount = fragment.requireView().findViewById<TextView>(R.id.characterCount)
        // A null s prints as "(null/100)"; the limit of 100 is only displayed, not enforced.
        characterCount.text = "(${s?.length}/100)"
    }
}
