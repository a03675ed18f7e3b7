/*
 * Click listener that closes the given activity on any click.
 */
package app.feed.ui

import android.view.View
import com.lordeza.app.fullscreen.FullScreenMusicActivity

class FinishClickListener(private val activity: FullScreenMusicActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
