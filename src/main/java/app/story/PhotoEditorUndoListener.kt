package app.story

import android.view.View
import kotlinx.android.synthetic.main.fragment_story_image_preview.*
import m1.a.a.h
import m1.a.a.u

/**
 * Only e has a body. It restores the undo icon to full opacity. Every other callback is ignored.
 */
class PhotoEditorUndoListener(private val fragment: StoryImagePreviewFragment): h {

    override fun d(rootView: View?, text: String?, colorCode: Int) {
    }

    override fun f(scale: Float) {
    }

    override fun a(viewType: u?, numberOfAddedViews: Int) {
    }

    override fun e(viewType: u?, numberOfAddedViews: Int) {
        fragment.undoImageView.alpha = 1f
    }

    override fun b(viewType: u?) {
    }

    override fun c(viewType: u?) {
    }
}
