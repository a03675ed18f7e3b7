/*
 * Function object that, when invoked with a link, sends the stored text followed by that link,
 * plus the stored URI as a stream, to WhatsApp through a send intent. It sets the LiveData flag to
 * true after the attempt, whether or not WhatsApp was found.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import app.share.toast

class ShareLinkCallback(
        private val shareText: String,
        private val uri: Uri,
        private val context: Context,
        private val callback: MutableLiveData<Boolean>): (String)->Unit {
    override fun invoke(link: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.setPackage("com.whatsapp")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareText $link")
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        if (!ext.isNullOrEmpty()) {
            shareIntent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        } else {
            shareIntent.type = "*/*"
        }
        // Grants the receiving app read access to the content URI in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(shareIntent)
        } catch (ex: ActivityNotFoundException) {
            context.toast("\u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 whatsApp \u0928\u0939\u0940\u0902 \u0939\u0948")
        }
        callback.value = true
    }
}
