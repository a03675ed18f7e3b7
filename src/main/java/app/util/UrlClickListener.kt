/*
 * Click listener that opens its stored URL with an ACTION_VIEW intent and quietly does nothing
 * when no installed app can handle it.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

class UrlClickListener(private val context: Context, private val url: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: ActivityNotFoundException) {

        }
    }
}
