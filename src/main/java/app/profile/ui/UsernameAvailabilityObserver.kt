/*
 * Handles the username update verdict in EditUsernameActivity. The progress overlay is hidden
 * first in both outcomes. When the verdict is true, it returns RESULT_OK with the entered text as
 * the "username" extra and finishes. When it is false, it shows the error icon and a not-available
 * message built from the entered text.
 */
package app.profile.ui

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.share.setGone
import app.share.setVisible
import com.lordeza.app.R
import com.lordeza.app.profile.EditUsernameActivity

class UsernameAvailabilityObserver<T>(private val activity: EditUsernameActivity) : Observer<T> {

    override fun onChanged(t: T) {
        // The value must be a Boolean, because this cast throws for any other type.
        t as Boolean
        val progress = activity.findViewById<FrameLayout>(R.id.progress)
        progress.setGone()
        if (t) {
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("username", activity.findViewById<EditText>(R.id.usernameEditText).text.toString())
            })
            activity.finish()
        } else {
            // The activity stays open, so the user can edit the name and try again.
            activity.findViewById<ImageView>(R.id.usernameErrorIcon).setVisible()
            activity.findViewById<TextView>(R.id.usernameErrorLayout).text =
                activity.getString(
                    R.string.username_not_available,
                    activity.findViewById<EditText>(R.id.usernameEditText).text.toString()
                )
            activity.findViewById<TextView>(R.id.usernameErrorLayout).setVisible()
        }

    }

}
