/*
 * Shared dialog click listener that ignores every button press.
 */
package app.home

import android.content.DialogInterface

object EmptyDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        //NOP
    }
}
