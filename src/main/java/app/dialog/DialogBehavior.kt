/*
 * Hooks a dialog implementation supplies to a MaterialDialog: window setup with an optional width,
 * layout sizing within maximum bounds, and pre-show, show and dismiss events, with dismiss
 * returning a Boolean.
 */
package app.dialog

import android.content.Context
import android.view.Window
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.main.DialogLayout

interface DialogBehavior {
    fun onPreShow(dialog: MaterialDialog)
    fun onShow(dialog: MaterialDialog)
    fun onDismiss(): Boolean
    fun adjustLayout(
        dialogLayout: DialogLayout,
        maxWidth: Int,
        maxHeight: Float
    )
    fun setupWindow(
        context: Context,
        window: Window,
        dialogLayout: DialogLayout,
        width: Int?
    )
}
