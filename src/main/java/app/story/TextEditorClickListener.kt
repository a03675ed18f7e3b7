/*
 * Opens a text editor dialog that starts with empty text and white color. The returned text is
 * added to the fragment's photo editor in the chosen color, with brush drawing mode turned off
 * first.
 */
package app.story

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import k.a.a.textedit.TextEditorDialogFragment
import com.lordeza.app.R
import java.util.HashMap
import ja.burhanrashid52.photoeditor.TextStyleBuilder

class TextEditorClickListener(private val fragment: StoryImagePreviewFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast throws if the fragment has no activity or if its activity is not an
        // AppCompatActivity.
        val activity = fragment.activity as AppCompatActivity
        val colorCode = ContextCompat.getColor(activity, R.color.white)
        val bundle = Bundle()
        bundle.putString("extra_input_text", "")
        bundle.putInt("extra_color_code", colorCode)
        val textEditorDialogFragment = TextEditorDialogFragment()
        textEditorDialogFragment.arguments = bundle
        textEditorDialogFragment.show(activity.supportFragmentManager, TextEditorDialogFragment.TAG)
        // show() only commits a fragment transaction that runs later, so the listener is assigned
        // before the dialog is actually displayed.
        textEditorDialogFragment.listener = (object : TextEditorDialogFragment.OnTextEditedListener {
            override fun onTextEdited(inputText: String, colorCode: Int) {
                // Only the color is set, so the other text styles stay at the editor's defaults.
                val styleBuilder = TextStyleBuilder()
                styleBuilder.withTextColor(colorCode)
                // The editor is read when the text comes back rather than when the click happens,
                // so the lateinit property only has to be set by then.
                val photoEditor = fragment.photoEditor
                photoEditor.setBrushDrawingMode(false)
                photoEditor.addText(inputText, styleBuilder)
            }
        })
    }
}
