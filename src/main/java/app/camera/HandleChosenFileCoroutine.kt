/*
 * Turns a chosen image file into a bitmap for the story camera. It shows progress, compresses the
 * file, logs the sizes before and after, then loads the compressed copy with Glide and hands the
 * bitmap to finishWithBitmap.
 */
package app.camera

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.share.logParams
import app.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import id.zelory.compressor.Compressor
import java.io.File

suspend fun StoryCameraFragment.handleChosenFile(file: File) {
    showProgress(true)
    // Suspends until compression ends, and the original file is still read afterwards for the size
    // log.
    val compressedFile = Compressor.compress(requireContext(), file)
    logParams("Original: ${Utils.formatFileSize(file.length())}, " +
            "New: ${Utils.formatFileSize(compressedFile.length())})}")
    Glide.with(this)
        .asBitmap()
        .load(compressedFile)
        .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                finishWithBitmap(resource)
            }

            // The bitmap is passed on directly and no view holds it, so there is nothing to clear.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
}
