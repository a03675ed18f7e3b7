/*
 * Reacts to the story mode picker settling on a position: 1 puts the camera into picture mode, and
 * 2 bounces the picker back to 1, reports onToggled(true) to the fragment's resultCallback and
 * dismisses its tooltip. Every position then sets the camera controls' visibility and the picker's
 * offset. It also stores the position in selectedModePosition, which StoryItemClickHandler reads
 * to choose between scrolling and capturing.
 */
package app.camera

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import com.otaliastudios.cameraview.CameraView
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.otaliastudios.cameraview.controls.Mode

class CameraModeListener(private val storyCameraFragment: StoryCameraFragment) : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    override fun onCurrentItemChanged(data: RecyclerView.ViewHolder?, adapterPosition: Int) {

        val root = storyCameraFragment.requireView()
        when (adapterPosition) {
            1 -> {
                val cameraView = root.findViewById<CameraView>(R.id.cameraView)
                cameraView.mode = Mode.PICTURE
            }
            2 -> {
                // selecting the last mode scrolls back to the camera mode
                val storyModeRecyclerView = root.findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView)
                storyModeRecyclerView?.smoothScrollToPosition(1)
                storyCameraFragment.resultCallback?.onToggled(true)
                storyCameraFragment.tooltipBalloon?.dismiss()
            }
        }

        // camera controls are hidden while the first mode is selected
        val shouldHide = adapterPosition == 0
        // Position 0 gives GONE and slides the picker down 180 pixels; positions 1 and 2 give
        // VISIBLE and offset 0.
        val visibility = if (shouldHide) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.cameraView).visibility = visibility
        root.findViewById<View>(R.id.flashImageView).visibility = visibility
        root.findViewById<View>(R.id.flipCameraImageView).visibility = visibility
        root.findViewById<View>(R.id.galleryImageViewContainer).visibility = visibility

        root.findViewById<View>(R.id.storyModeRecyclerView).animate().translationY(if (shouldHide) 180F else 0F)
        storyCameraFragment.selectedModePosition = adapterPosition
    }
}
