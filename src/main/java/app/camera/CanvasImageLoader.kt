/*
 * Callback for a chosen canvas: Glide loads its drawable into the canvas image view, then its name
 * is stored in AppSession.currentValue.
 */
package app.camera

import android.widget.ImageView
import k.a.a.stickers.model.LocalCanvasResponse
import app.util.AppSession
import com.lordeza.app.R
import com.bumptech.glide.Glide

class CanvasImageLoader(private val fragment: StoryCameraFragment) : Function1<LocalCanvasResponse, Unit> {

    /**
     * Looked up on each access; requireView throws if the fragment has no view.
     */
    private val canvasImageView: ImageView
        get() = fragment.requireView().findViewById(R.id.canvasImageView)

    override fun invoke(response: LocalCanvasResponse) {
        Glide.with(fragment).load(response.drawable).into(canvasImageView)
        AppSession.currentValue = response.name
    }
}
