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
import m1.a.a.j
import m1.a.a.r
import m1.a.a.u

class TextEditorClickListener(private val fragment: StoryImagePreviewFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if the fragment is detached or its host is not an AppCompatActivity.
        val activity = fragment.activity as AppCompatActivity
        val colorCode = ContextCompat.getColor(activity, R.color.white)
        val bundle = Bundle()
        // The editor always opens with empty text and white as the starting color.
        bundle.putString("extra_input_text", "")
        bundle.putInt("extra_color_code", colorCode)
        val textEditorDialogFragment = TextEditorDialogFragment()
        textEditorDialogFragment.arguments = bundle
        textEditorDialogFragment.show(activity.supportFragmentManager, TextEditorDialogFragment.TAG)
        // The listener is attached after show(). show() commits asynchronously, so it is in place
        // before the dialog can report text.
        textEditorDialogFragment.setOnTextEdited(object : TextEditorDialogFragment.OnTextEditedListener {
            override fun onTextEdited(inputText: String, colorCode: Int) {
                // Only the color entry is ever put here, so each edit runs a single branch of the
                // loop.
                val styleBuilder = HashMap<r, Any>()
                styleBuilder[r.COLOR] = colorCode
                val photoEditor = fragment.photoEditor
                val viewType = u.TEXT
                photoEditor.e.setBrushDrawingMode(false)
                val textRootView = photoEditor.b(viewType)
                val textInputView = textRootView.findViewById<TextView>(R.id.tvPhotoEditorText)
                val closeButton = textRootView.findViewById<ImageView>(R.id.imgPhotoEditorClose)
                val frameBorder = textRootView.findViewById<FrameLayout>(R.id.frmBorder)
                textInputView.text = inputText
                // Each style entry is applied according to the position of its attribute in the enum
                for (entry in styleBuilder.entries) {
                    val value = entry.value
                    when (entry.key.ordinal) {
                        // The casts expect the value type tied to each ordinal. A mismatched type
                        // throws ClassCastException.
                        0 -> textInputView.textSize = value as Float
                        1 -> textInputView.setTextColor(value as Int)
                        2 -> textInputView.gravity = value as Int
                        3 -> textInputView.typeface = value as Typeface
                        4 -> if (value is Drawable) {
                            textInputView.background = value
                        } else if (value is Int) {
                            textInputView.setBackgroundColor(value)
                        }
                        5 -> if (value is Int) {
                            // setTextAppearance(int) exists from API 23. Older versions need the
                            // overload that takes a Context.
                            if (Build.VERSION.SDK_INT >= 23) {
                                textInputView.setTextAppearance(value)
                            } else {
                                textInputView.setTextAppearance(textInputView.context, value)
                            }
                        }
                    }
                }
                val multiTouchListener = photoEditor.c()
                multiTouchListener.n = j(photoEditor, frameBorder, closeButton, textInputView, textRootView)
                textRootView.setOnTouchListener(multiTouchListener)
                photoEditor.a(textRootView, viewType)
            }
        })
    }
}
