/*
 * Closes the dialog and then runs the confirm action when the attached view is clicked.
 */
package app.util

import android.view.View

class DismissClickListener(
    private val dialog: com.afollestad.materialdialogs.MaterialDialog,
    private val onConfirm: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        this.onConfirm.invoke()
    }
}
