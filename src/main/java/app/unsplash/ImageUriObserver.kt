/*
 * Turns an observed image Uri into a full-size bitmap for the preview screen, then closes the
 * hosting activity with a success result. onChanged launches a coroutine on the fragment's view
 * lifecycle that runs only while started. It decodes on the IO dispatcher, then stores the bitmap
 * in PreviewModeHolder before calling setResult and finish. A null Uri or a failed decode calls
 * showNetworkError instead.
 */
package app.unsplash

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.save.SaveUtils
import app.share.logParams
import app.upload.attach.PreviewModeHolder
import app.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.lordeza.app.LordezaApp
import id.zelory.compressor.Compressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ImageUriObserver<T>(private val fragment: UnsplashFragment) : Observer<T> {

    override fun onChanged(value: T) {
        // The cast is unchecked, so T must be Uri; any other value throws ClassCastException here.
        val imageUri = value as Uri?
        if (imageUri != null) {
            fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val bitmap = try { withContext(Dispatchers.IO) {
                    // A saved file, when present, takes priority over the observed Uri, which is
                    // decoded only when latestFile is null.
                    val file = SaveUtils.latestFile
                    if (file != null) {
                        // Compress the saved file before decoding it
                        val compressedFile = Compressor.compress(fragment.requireContext(), file)
                        logParams(buildString {
                            append("Original: ${Utils.formatFileSize(file.length())},")
                            append(" New: ${Utils.formatFileSize(compressedFile.length())})}")
                        })
                        val uri = Uri.fromFile(compressedFile)
                        // The time-based signature gives each request a unique cache key, so Glide
                        // decodes afresh instead of reusing a cached bitmap; get() blocks, which
                        // is why this runs in the IO context.
                        Glide.with(LordezaApp.getInstance()).asBitmap()
                            .load(uri)
                            .apply(RequestOptions().signature(ObjectKey(System.currentTimeMillis().toString())))
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()
                    } else {
                        Glide.with(LordezaApp.getInstance()).asBitmap()
                            .load(imageUri)
                            .apply(RequestOptions().signature(ObjectKey(System.currentTimeMillis().toString())))
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()
                    }
                }
                } catch (e: Exception) {
                    // A picture that can't be loaded or decoded shows the network error; a
                    // cancelled load ends quietly.
                    ensureActive()
                    fragment.showNetworkError()
                    return@launchWhenStarted
                }
                // The bitmap is stored before finish, so it is already in place when the activity
                // closes.
                PreviewModeHolder.mode = PreviewModeHolder.PreviewMode.BitmapMode(bitmap)
                fragment.activity?.setResult(Activity.RESULT_OK)
                fragment.activity?.finish()
            }
        } else {
            fragment.showNetworkError()
        }
        fragment.showProgress(false)
    }
}
