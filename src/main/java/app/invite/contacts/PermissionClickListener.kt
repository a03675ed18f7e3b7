package app.invite.contacts

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * The contacts dialog's button: closes the dialog and asks for READ_CONTACTS (code 2; storage uses
 * 1). The answer comes back to the activity's onRequestPermissionsResult.
 */
class PermissionClickListener(
    private val activity: Activity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 2)
    }
}
