/*
 * Acts as the camera listener that turns each taken picture into a bitmap for the fragment. A
 * shared callback receives the decoded bitmap, calls finishWithBitmap and logs an analytics event.
 * JPEG is always decoded, DNG only on Android N or later, and any other format throws.
 */
package app.camera

import android.graphics.BitmapFactory
import android.os.Build
import com.otaliastudios.cameraview.BitmapCallback
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.PictureFormat

class PictureCaptureHandler(
    private val fragment: StoryCameraFragment
) : CameraListener() {
    override fun onPictureTaken(result: PictureResult) {
        // A null bitmap is skipped, so neither finishWithBitmap nor the analytics event runs for
        // it.
        val callback = BitmapCallback { bitmap ->
            if (bitmap != null) {
                fragment.finishWithBitmap(bitmap)
                fragment.analyticsHelper.logEvent("Story Image Captured")
            }
        }
        when (result.format) {
            PictureFormat.JPEG -> {
                // Passing -1 for the maximum width and height asks for no size limit.
                CameraUtils.decodeBitmap(
                    result.data,
                    -1,
                    -1,
                    BitmapFactory.Options(),
                    callback
                )
            }
            PictureFormat.DNG -> {
                // Below Android N a DNG result throws, the same as an unknown format.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraUtils.decodeBitmap(
                        result.data,
                        -1,
                        -1,
                        BitmapFactory.Options(),
                        callback
                    )
                } else {
                    throw UnsupportedOperationException(
                        "PictureResult.toBitmap() does not support this picture format: " + result.format
                    )
                }
            }
            else -> throw UnsupportedOperationException(
                "PictureResult.toBitmap() does not support this picture format: " + result.format
            )
        }
    }
}
