package app.camera

import android.media.MediaPlayer
import android.widget.ImageView
import com.lordeza.app.R
import com.otaliastudios.cameraview.CameraView
import com.yarolegovich.discretescrollview.DiscreteScrollView
import k.o.a.m.e
import k.o.a.m.h

class StoryItemClickHandler(private val storyCameraFragment: StoryCameraFragment) : Function2<ImageView,Int,Unit> {

    override fun invoke(view: ImageView, position: Int) {
        // Tapping an item other than the current mode only scrolls to it; tapping the current mode
        // triggers that mode's action.
        if (storyCameraFragment.initialStoryPosition != position) {
            storyCameraFragment.requireView().findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView).o0(position)
        } else {
            if (position == 0) {
                storyCameraFragment.captureCanvas()
            } else {
                val cameraView = storyCameraFragment.requireView().findViewById<CameraView>(R.id.cameraView)

                // Position 0 captures the canvas; any other position takes a picture, with the
                // sound, only in picture mode.
                if (cameraView.mode == h.PICTURE) {
                    MediaPlayer.create(storyCameraFragment.requireContext(), R.raw.camera_capture_sound).start()
                    val options = k.o.a.k_2.a()
                    cameraView.r.N0(options)
                    // the torch is switched off again after taking the picture
                    if (cameraView.flash == e.TORCH) {
                        // Clicking the flash button reuses its own handler instead of setting the
                        // flash here.
                        storyCameraFragment.requireView().findViewById<ImageView>(R.id.flashImageView).callOnClick()
                    }
                }
            }
        }
    }
}
