/*
 * Handles a press on the update dialog by opening a store listing in whichever app accepts the
 * view intent. It then shows the dialog again from its builder, so the dialog comes back after
 * every press.
 */
package app.splash

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.lordeza.app.splash.SplashActivity

class UpdateDialogClickListener(
    private val activity: SplashActivity,
    private val builder: AlertDialog.Builder
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context: Context = activity
        // If no app can open the link, the exception is dropped and the press only shows the
        // dialog again.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.listing"))
            )
        } catch (e: ActivityNotFoundException) { }
        // Shows the dialog again after opening the store listing.
        builder.show()
    }
}
