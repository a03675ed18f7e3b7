/*
 * Callback that parses a color string with Color.parseColor and sets it as the canvas text color;
 * an unparsable string throws IllegalArgumentException.
 */
package app.camera

import android.graphics.Color
import android.widget.EditText
import com.lordeza.app.R

class CanvasTextColorSetter(private val fragment: StoryCameraFragment) : Function1<String,Unit> {

    private val canvasEditText: EditText
        get() = fragment.requireView().findViewById(R.id.canvasEditText)

    override fun invoke(color: String) {
        canvasEditText.setTextColor(Color.parseColor(color))
    }
}
