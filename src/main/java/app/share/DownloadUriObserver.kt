/*
 * Handles the saved-audio Uri for ShareDownloadActivity by turning the pending item's image and
 * the latest saved audio into an mp4. It first closes the download dialog, then on the IO
 * dispatcher loads the image from the item's Uri and writes it to a file. Next it creates an empty
 * uniquely named mp4 in an app-named folder on external storage and stores its path in
 * activity.filePath. It then hands both inputs and that path to FFMpegUtils, with the activity as
 * the callback.
 */
package app.share

import android.net.Uri
import android.os.Environment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.save.SaveUtils
import app.util.loadBitmapFromUri
import app.util.saveBitmapToFile
import app.util.FFMpegUtils
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

class DownloadUriObserver<T>(private val activity: ShareDownloadActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // Dismissed before the cast, so a null value still closes the progress dialog; only a
        // non-null Uri goes on.
        // A null one is a failed download, shown as the network error.
        activity.downloadDialog.dismiss()
        @Suppress("UNCHECKED_CAST")
        val it = t as Uri? ?: return activity.onCancel()
        activity.showText("आपकी फाइल प्रॉसेस हो रही है। कृपया इंतज़ार करें। ")
        // The block runs only while the activity is at least STARTED and is suspended while it is
        // in the background.
        activity.lifecycleScope.launchWhenStarted {
            val path = withContext(Dispatchers.IO) {
                // pendingItem must still be non-null when this runs, or the !! throws inside the
                // coroutine.
                val uri = Uri.parse(activity.pendingItem!!.image)
                val bitmap = loadBitmapFromUri(uri)
                saveBitmapToFile(bitmap, activity.pendingItem!!.id).absolutePath
            }
            val sd = Environment.getExternalStorageDirectory().toString()
            val lordezaFolder =
                File(sd + File.separator + LordezaApp.getInstance().getString(R.string.app_name))
            if (!lordezaFolder.exists()) lordezaFolder.mkdirs()

            // A random UUID in the name keeps repeated conversions from overwriting an earlier
            // video.
            val myFile = File(lordezaFolder, "lordeza_" + UUID.randomUUID() + ".mp4")
            myFile.createNewFile()
            activity.filePath = myFile.absolutePath

            // SaveUtils.latestFile must be set by the time conversion starts, otherwise the !!
            // throws.
            FFMpegUtils.convertImageToVideo(
                inputImagePath = path,
                inputAudioPath = SaveUtils.latestFile!!.absolutePath,
                outputVideoPath = activity.filePath,
                callback = activity
            )
        }
    }
}
