package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * A full-screen dialog that shows one layout; the story editor's sticker sheet is one. [view] is the
 * inflated layout, for finding its children.
 */
class FullScreenDialog(context: Context, layoutRes: Int) :
    Dialog(context, android.R.style.Theme_Material_Light_NoActionBar) {

    val view: View = LayoutInflater.from(context).inflate(layoutRes, null)

    init {
        setContentView(view)
    }
}
