package app.upload.attach

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.lordeza.app.R

class CharacterCountWatcher(private val fragment: UploadScreenFragment) : TextWatcher {
    override fun beforeTextChanged(
        p0: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
    ) {

    }

    override fun onTextChanged(
        p0: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
    ) {

    }

    /**
     * Shows the current length out of 100: 42 characters gives "(42/100)". The view is looked up
     * on every change.
     */
    override fun afterTextChanged(p0: Editable?) {
        val characterCount = fragment.requireView().findViewById<TextView>(R.id.characterCount)
        characterCount.text = "(${p0?.length}/100)"
    }
}
