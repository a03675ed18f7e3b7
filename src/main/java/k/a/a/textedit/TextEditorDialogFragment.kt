/*
 * Full-screen dialog for typing text and picking its color. The arguments set the starting text
 * and color. Tapping a palette entry recolors the field and updates colorCode. The done button
 * hides the keyboard and dismisses the dialog, then reports the text and its color to the
 * listener. The host must set arguments, since onViewCreated reads them with requireArguments, and
 * should set listener before done is tapped.
 */
package k.a.a.textedit

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.story.editor.ColorPickerAdapter
import app.util.ColorPalette
import com.lordeza.app.R

class TextEditorDialogFragment : DialogFragment() {
	private var inputMethodManager: InputMethodManager? = null
	private var editText: EditText? = null
	private var doneView: TextView? = null
	/**
	 * ARGB color sent with the text; it comes from the arguments, then from palette taps.
	 */
	private var colorCode = 0
	var listener: OnTextEditedListener? = null

	interface OnTextEditedListener {
		fun onTextEdited(inputText: String, colorCode: Int)
	}

	companion object {
		val TAG: String = TextEditorDialogFragment::class.java.simpleName
	}

	override fun onStart() {
		super.onStart()
		val dialog = dialog
		if (dialog != null) {
			val width = ViewGroup.LayoutParams.MATCH_PARENT
			val height = ViewGroup.LayoutParams.MATCH_PARENT
			// MATCH_PARENT both ways with a transparent background lets the layout fill the screen
			// without the window's own background showing.
			dialog.window!!.setLayout(width, height)
			dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		editText = view.findViewById(R.id.add_text_edit_text)
		editText?.requestFocus()
		inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		doneView = view.findViewById(R.id.add_text_done_tv)
		val addTextColorPickerRecyclerView: RecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view)
		val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
		addTextColorPickerRecyclerView.layoutManager = layoutManager
		addTextColorPickerRecyclerView.setHasFixedSize(true)
		// Palette entries are color strings that Color.parseColor turns into ARGB ints.
		val colorPickerAdapter = ColorPickerAdapter(ColorPalette.colors) { colorCode ->
			this.colorCode = Color.parseColor(colorCode)
			editText?.setTextColor(this.colorCode)
		}
		addTextColorPickerRecyclerView.adapter = colorPickerAdapter
		editText?.setText(requireArguments().getString("extra_input_text"))
		// If the key is absent, getInt returns 0, which is a fully transparent color.
		colorCode = requireArguments().getInt("extra_color_code")
		editText?.setTextColor(colorCode)
		// Opens the keyboard for the field focused above.
		inputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
		doneView?.setOnClickListener { v ->
			inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
			dismiss()
			val inputText = editText?.text.toString()
			// Empty text dismisses the dialog without calling the listener.
			if (!TextUtils.isEmpty(inputText)) {
				listener?.onTextEdited(inputText, colorCode)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.add_text_dialog, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
