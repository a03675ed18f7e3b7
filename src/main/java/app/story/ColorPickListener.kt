/*
 * Parses a color string such as "#FF0000" and sets it as the photo editor's brush color.
 */
package app.story

import android.graphics.Color

class ColorPickListener(val fragment: StoryImagePreviewFragment):(String) -> Unit {
    override fun invoke(c: String) {
        val photoEditor = fragment.photoEditor
        val parseColor = Color.parseColor(c)
        photoEditor.brushColor = parseColor
    }
}
