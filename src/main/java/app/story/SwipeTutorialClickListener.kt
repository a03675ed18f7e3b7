/*
 * Hides the swipe tutorial overlay and stores false under the key the fragment checks, so the
 * tutorial is not shown again.
 */
package app.story

import android.view.View
import app.share.setGone
import app.util.AppPrefs
import kotlinx.android.synthetic.main.fragment_story_image_preview.*

class SwipeTutorialClickListener(private val fragment: StoryImagePreviewFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.swipeView.setGone()
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        AppPrefs.prefs.edit().putBoolean("filter_swipe_tutorial", false).apply()
    }
}
