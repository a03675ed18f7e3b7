package app.invite.contacts

import android.app.Dialog
import android.view.ViewGroup

/**
 * Posted after the contacts dialog is set up: stretches its window to the screen width so it sits
 * as a bottom sheet.
 */
class WindowFlagsRunnable(private val dialog: Dialog) : Runnable {
    override fun run() {
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
