/*
 * Dismisses the fragment's dialog on click, and does nothing without one.
 */
package app.story

import android.view.View

class DismissClickListener(val fragment: StoryImagePreviewFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dialog?.dismiss()
    }
}
