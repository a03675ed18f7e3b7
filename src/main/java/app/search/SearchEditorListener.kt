/*
 * Turns the keyboard's Done action into a tap on the search button, so both paths run the same
 * SearchClickListener that SearchFragment set.
 */
package app.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.lordeza.app.R

internal class SearchEditorListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val root = fragment.requireView()
            val searchButton = root.findViewById(R.id.searchButton) as ImageView
            searchButton.callOnClick()
            return true
        }
        // Returning false leaves every other action to the default handling.
        return false
    }
}
