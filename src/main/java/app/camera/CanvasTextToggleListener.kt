/*
 * Click handler that shows or hides the canvas text color list, using the arrow's rotation as its
 * open state: 90 means closed, 270 means open.
 */
package app.camera

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.share.setInvisible
import app.share.setVisible
import com.lordeza.app.R

class CanvasTextToggleListener(private val fragment: StoryCameraFragment) : View.OnClickListener {

    private val canvasTextArrow: ImageView
        get() = fragment.requireView().findViewById(R.id.canvasTextArrow)

    private val colorRecyclerView: RecyclerView
        get() = fragment.requireView().findViewById(R.id.canvasTextColorRecyclerView)

    override fun onClick(v: View) {
        // Any rotation other than exactly 90F counts as open, so a click then closes the list.
        if (canvasTextArrow.rotation == 90F) {
            canvasTextArrow.rotation = 270F
            colorRecyclerView.setVisible()
        } else {
            canvasTextArrow.rotation = 90F
            colorRecyclerView.setInvisible()
        }
    }
}
