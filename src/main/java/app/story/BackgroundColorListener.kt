/*
 * Sets the fragment's photo editor background to the palette's dominant swatch color, or to black
 * when there is none; a null palette changes nothing.
 */
package app.story

import android.graphics.Color
import androidx.palette.graphics.Palette
import kotlinx.android.synthetic.main.fragment_story_image_preview.*

class BackgroundColorListener(private val fragment: StoryImagePreviewFragment): Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        if (palette == null) return
        fragment.photoEditorView.setBackgroundColor(palette.dominantSwatch?.rgb
            ?: Color.BLACK)
    }
}
