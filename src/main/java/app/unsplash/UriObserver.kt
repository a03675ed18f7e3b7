/*
 * Reacts to the URI of a saved image in UnsplashCategoryActivity. A null URI shows a network
 * error. Otherwise the image is loaded as a Bitmap on the IO dispatcher, stored in
 * PreviewModeHolder, and the activity finishes with RESULT_OK. The value is cast unchecked to
 * Uri?.
 */
package app.unsplash

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.upload.attach.PreviewModeHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.lordeza.app.LordezaApp
import com.lordeza.app.unsplash.UnsplashCategoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class UriObserver<T>(private val activity: UnsplashCategoryActivity) : Observer<T>{
    override fun onChanged(value: T) {
        val uri = value as Uri?

        if (uri == null) {
            activity.showNetworkError()
        } else {
            // The load runs in the activity's lifecycleScope, so it is cancelled if the activity
            // is destroyed.
            activity.lifecycleScope.launchWhenCreated {
                val bitmap: Bitmap = try { withContext(Dispatchers.IO) {
                    // A timestamp signature gives each load a fresh cache key, so Glide never
                    // returns a cached bitmap for this URI. The get() call blocks, which is why it
                    // runs on Dispatchers.IO.
                    Glide.with(LordezaApp.instance)
                        .asBitmap()
                        .load(uri)
                        .apply(
                            RequestOptions().signature(
                                ObjectKey(System.currentTimeMillis().toString())
                            )
                        )
                        .submit()
                        .get()
                }
                } catch (e: Exception) {
                    // A picture that can't be loaded or decoded shows the network error; a
                    // cancelled load ends quietly.
                    ensureActive()
                    activity.showNetworkError()
                    return@launchWhenCreated
                }

                // The bitmap is handed over through the shared holder, since setResult below
                // carries no data Intent.
                PreviewModeHolder.mode = PreviewModeHolder.PreviewMode.BitmapMode(bitmap)

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }

        // This runs right after the coroutine is launched, before the bitmap is ready, so the
        // progress indicator hides while the load is still in flight.
        activity.toggleProgress(false)
    }
}
