/*
 * Shares the stored text and Uri as a plain-text SEND intent aimed at the default SMS app, through
 * a chooser. Any exception from starting the chooser shows a toast instead.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import app.share.toast

class ShareTextAction(
    private val context: Context,
    private val text: String,
    private val uri: Uri
) : Function1<String, Unit> {

    override fun invoke(link: String) {
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        // getDefaultSmsPackage can return null. In that case setPackage removes the restriction
        // and any share target can answer.
        intent.setPackage(Telephony.Sms.getDefaultSmsPackage(this.context))
        intent.putExtra("android.intent.extra.TEXT", this.text)
        intent.putExtra("android.intent.extra.STREAM", this.uri)
        try {
            this.context.startActivity(Intent.createChooser(intent, "Share using"))
        } catch (unused: java.lang.Exception) {
            this.context.toast(
                "\u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 SMS Client \u0928\u0939\u0940\u0902 \u0939\u0948"
            )
        }
    }
}
