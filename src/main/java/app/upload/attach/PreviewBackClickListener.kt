/*
 * Pops the activity's fragment back stack immediately when tapped; nothing happens without an
 * attached activity.
 */
package app.upload.attach

import android.view.View

class PreviewBackClickListener(private val fragment: PostPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.activity?.supportFragmentManager?.popBackStackImmediate()

    }
}
