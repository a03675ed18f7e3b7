/*
 * Shared helpers for copying picked media into app storage, formatting byte counts, exposing a
 * bundled share banner as a content URI, and sending a URI with text to WhatsApp. getBannerUri
 * writes the banner to external storage only when it is absent and reuses that file afterwards.
 * shareToWhatsApp builds the same send intent as ShareLinkCallback but uses a fixed description.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.share.toast
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.UUID
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Utils {
     /**
      * Twenty-four colors as #RRGGBB hex strings.
      */
     val colorPalette = arrayOf(
        "#F79D84",
        "#A0D2DB",
        "#ACE4AA",
        "#CB904D",
        "#DFCC74",
        "#C3E991",
        "#E1CDB5",

        "#71A9F7",
        "#EDFBC1",
        "#B3B3F1",
        "#CDC1FF",
        "#F6839C",
        "#EDAFB8",
        "#B0A3D4",
        "#CAF7E2",
        "#D6F7A3",
        "#BDC667",
        "#F2F3D9",
        "#A288E3",
        "#7FDBFF",
        "#C4E7D4",
        "#F9E9A5",
        "#9197AE",
        "#A4D4F6"
    )

    /**
     * Copies the content behind fromUri into a new .mp4 file in a folder named after the app on
     * external storage, creating the folder if needed. Returns null when the resolver gives no
     * input stream.
     */
    suspend fun getFileFromUri(context: Context, fromUri: Uri): File? {
        val inputStream = context.contentResolver.openInputStream(fromUri)
            ?: return null
        val folder = File(
            Environment.getExternalStorageDirectory().toString() + File.separator +
                LordezaApp.getInstance().getString(R.string.app_name)
        )
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // A random UUID in the name means each call creates a separate file rather than
        // overwriting an earlier copy.
        val file = File(folder, "lordeza_" + UUID.randomUUID() + ".mp4")
        file.createNewFile()
        val outputStream = FileOutputStream(file)
        val buffer = ByteArray(1024)
        var len = 0
        // Copy the stream off the calling thread
        withContext(Dispatchers.IO) {
            // Reads up to 1024 bytes at a time and stops when read returns -1 at end of stream;
            // both streams are closed only after the loop finishes.
            while (inputStream.read(buffer).also { len = it } > 0) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.close()
            inputStream.close()
        }
        return file
    }

    /**
     * Zero or negative sizes return "0". For example, 1536 gives a base-1024 log of about 1.06,
     * which truncates to group 1; 1536 / 1024 = 1.5, formatted as "1.5 KB".
     */
    fun formatFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups: Int = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups)) + " " + units[digitGroups]
    }

    /**
     * Returns a content URI for the banner PNG. When the file is absent, it first decodes the
     * bundled drawable and saves it at full PNG quality. A failed write is reported to
     * Crashlytics, and the URI is still built for the same path.
     */
    fun getBannerUri(context: Context): Uri? {
        val bannerFile = File(Environment.getExternalStorageDirectory().path + "/Lordeza/banner_lordeza2.png")
        if (!bannerFile.exists()) {
            try {
                val bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.share_banner)
                val root = Environment.getExternalStorageDirectory().toString()
                val outputFile = File(root, "Lordeza/banner_lordeza2.png")
                outputFile.parentFile?.mkdirs()
                val fos = FileOutputStream(outputFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
        return FileProvider.getUriForFile(context, "com.lordeza.app.provider", bannerFile)
    }

    /**
     * Same intent steps as ShareLinkCallback, but the text is the description alone and no flag is
     * set afterwards.
     */
    fun shareToWhatsApp(
        context: Context,
        uri: Uri,
        description: String,
    ) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.setPackage("com.whatsapp")
        shareIntent.putExtra(Intent.EXTRA_TEXT, description)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        if (!ext.isNullOrEmpty()) {
            shareIntent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        } else {
            shareIntent.type = "*/*"
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(shareIntent)
        } catch (ex: ActivityNotFoundException) {
            context.toast("\u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 whatsApp \u0928\u0939\u0940\u0902 \u0939\u0948")
        }
    }

}
