/*
 * Back-button handler that tells the fragment's toggle callback to switch off, if a callback is
 * set.
 */
package app.unsplash

import android.view.View

class BackButtonClickListener(private val fragment: UnsplashFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.callback?.onToggled(false)
    }

}
