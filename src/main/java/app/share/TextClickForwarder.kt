/*
 * Click listener that forwards each click to the given TextView's own click listener.
 */
package app.share

import android.view.View
import android.widget.TextView

class TextClickForwarder(val textView: TextView) : View.OnClickListener {
    override fun onClick(view: View?) {
        textView.callOnClick()
    }
}
