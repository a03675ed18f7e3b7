/*
 * Click handler that finishes the given category activity, whichever view was clicked.
 */
package app.unsplash

import android.view.View
import com.lordeza.app.unsplash.UnsplashCategoryActivity

class CloseActivityClickListener(private val activity: UnsplashCategoryActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
