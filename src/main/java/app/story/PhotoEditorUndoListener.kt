/*
 * Connects the photo editor's callbacks to the fragment's undo icon, reaching it through the
 * fragment's synthetic view lookup, so the fragment's view must exist whenever the editor adds a
 * view.
 */
package app.story

import android.view.MotionEvent
import android.view.View
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.ViewType
import kotlinx.android.synthetic.main.fragment_story_image_preview.*

/**
 * Only onAddViewListener has a body. It restores the undo icon to full opacity. Every other
 * callback is ignored.
 */
class PhotoEditorUndoListener(private val fragment: StoryImagePreviewFragment): OnPhotoEditorListener {

    override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
    }

    override fun onTouchSourceImage(event: MotionEvent) {
    }

    // Removing a view, even the last one, does not dim the undo icon; nothing in this listener
    // lowers its opacity.
    override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
    }

    override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
        // The view count is not consulted, so each addition sets the same value and repeated calls
        // leave the icon unchanged.
        fragment.undoImageView.alpha = 1f
    }

    override fun onStartViewChangeListener(viewType: ViewType) {
    }

    override fun onStopViewChangeListener(viewType: ViewType) {
    }
}
