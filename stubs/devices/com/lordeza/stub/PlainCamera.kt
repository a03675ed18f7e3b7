// Stand-in for the device's camera (registered for every run in robolectric.properties, with the cameraview package instrumented): a shot hands back a plain picture.
package com.lordeza.stub

import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.engine.CameraEngine
import com.otaliastudios.cameraview.size.Size
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowViewGroup
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The camera: no camera device (nor CameraView's engine, which needs one and a drawn preview) runs
 * here, so a shot hands CameraView's listeners a plain picture, a grey JPEG of [WIDTH] x [HEIGHT],
 * the way the engine hands them a picture it has taken.
 */
@Implements(CameraView::class)
class PlainCamera : ShadowViewGroup() {
    @RealObject
    lateinit var view: CameraView

    @Implementation
    fun takePicture() {
        val shot = PictureResult.Stub::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        shot.data = picture
        shot.format = PictureFormat.JPEG
        shot.size = Size(WIDTH, HEIGHT)
        shot.facing = view.facing
        // The engine's callbacks into the view (its field mCameraCallbacks), which hand the picture to the listeners.
        val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(view) as CameraEngine.Callback
        callbacks.dispatchOnPictureTaken(shot)
    }

    companion object {
        const val WIDTH = 48
        const val HEIGHT = 64
        val picture: ByteArray = ByteArrayOutputStream().also { out ->
            val image = BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color.GRAY; fillRect(0, 0, WIDTH, HEIGHT); dispose() }
            ImageIO.write(image, "jpg", out)
        }.toByteArray()
    }
}
