/*
 * Handles taps on a mode item. A tap on a mode other than the selected one only scrolls the picker
 * there, leaving CameraModeListener to update selectedModePosition. A tap on the selected mode
 * acts on it: it captures the canvas for 0, or takes a picture with a shutter sound for the other
 * positions.
 */
package app.camera

import android.media.MediaPlayer
import android.widget.ImageView
import com.lordeza.app.R
import com.otaliastudios.cameraview.CameraView
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode

class StoryItemClickHandler(private val storyCameraFragment: StoryCameraFragment) : Function2<ImageView,Int,Unit> {

    override fun invoke(view: ImageView, position: Int) {
        if (storyCameraFragment.selectedModePosition != position) {
            storyCameraFragment.requireView().findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView).smoothScrollToPosition(position)
        } else {
            if (position == 0) {
                StoryCameraFragment.captureCanvas(storyCameraFragment)
            } else {
                val cameraView = storyCameraFragment.requireView().findViewById<CameraView>(R.id.cameraView)

                // Outside picture mode, a tap on the selected camera item does nothing.
                if (cameraView.mode == Mode.PICTURE) {
                    MediaPlayer.create(storyCameraFragment.requireContext(), R.raw.camera_capture_sound).start()
                    cameraView.takePicture()
                    // the torch is switched off again after taking the picture
                    if (cameraView.flash == Flash.TORCH) {
                        // Goes through the flash button's own click listener instead of setting
                        // cameraView.flash here.
                        storyCameraFragment.requireView().findViewById<ImageView>(R.id.flashImageView).callOnClick()
                    }
                }
            }
        }
    }
}
