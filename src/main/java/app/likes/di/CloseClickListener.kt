/*
 * Click handler that finishes the given likes activity when its view is tapped.
 */
package app.likes.di

import android.view.View
import com.lordeza.app.likes.PostLikesActivity

class CloseClickListener(private val activity: PostLikesActivity ) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
