/*
 * Closes the edit-profile screen by finishing its activity on any click.
 */
package app.profile.ui

import android.view.View
import com.lordeza.app.profile.EditProfileActivity

class CloseClickListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
