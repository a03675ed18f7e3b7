/*
 * Dialog button handler that opens the app's Play Store page through an ACTION_VIEW intent on its
 * web address. If no installed app can open that link, the ActivityNotFoundException is caught and
 * the click simply has no effect.
 */
package app.home

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class PlayStoreOpenListener(private val activity: HomeActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.lordeza.app")
                )
            )
        } catch (activityNotFoundException: ActivityNotFoundException) {
            // No app can open the store link
        }
    }
}
