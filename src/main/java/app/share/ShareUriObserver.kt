/*
 * Handles the saved-audio Uri for ShareFragment by building an mp4 from the feed item's image and
 * the latest saved audio. After closing the download dialog, it loads the image on the IO
 * dispatcher and writes it to a file. It then creates an empty uniquely named mp4 in an app-named
 * folder on external storage and records that path in fragment.videoPath. Finally it starts
 * FFMpegUtils conversion with the fragment as callback, which reaches onSuccess or onCancel.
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

class ShareUriObserver<T>(private val fragment: ShareFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Closes the progress dialog even for a null value; only a non-null Uri goes on to
        // conversion.
        // A null one is a failed download, shown as the network error.
        fragment.downloadDialog.dismiss()
        @Suppress("UNCHECKED_CAST")
        val it = t as Uri? ?: return fragment.onCancel()
        fragment.showToast("आपकी फाइल प्रॉसेस हो रही है। कृपया इंतज़ार करें। ")
        // Scoped to the view lifecycle, so the block is cancelled when the view is destroyed and
        // suspended while it is not STARTED.
        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val path = withContext(Dispatchers.IO) {
                // downloadFeedResult was set by startDownload; if it is cleared before this runs,
                // the !! throws.
                val uri = Uri.parse(fragment.downloadFeedResult!!.image)
                val bitmap = loadBitmapFromUri(uri)
                saveBitmapToFile(bitmap, fragment.downloadFeedResult!!.id).absolutePath
            }
            val sd = Environment.getExternalStorageDirectory().toString()
            val lordezaFolder =
                File(sd + File.separator + LordezaApp.getInstance().getString(R.string.app_name))
            if (!lordezaFolder.exists()) lordezaFolder.mkdirs()

            // A random UUID in the name keeps each share's video distinct, so earlier files are
            // never overwritten.
            val myFile = File(lordezaFolder, "lordeza_" + UUID.randomUUID() + ".mp4")
            myFile.createNewFile()
            fragment.videoPath = myFile.absolutePath

            // videoPath must be assigned before this call, since onSuccess reads it to build the
            // share Uri.
            FFMpegUtils.convertImageToVideo(
                inputImagePath = path,
                inputAudioPath = SaveUtils.latestFile!!.absolutePath,
                outputVideoPath = fragment.videoPath,
                callback = fragment
            )
        }

    }
}
