package app.profile.ui

import com.lordeza.app.R
import com.lordeza.app.profile.EditProfileActivity
import h1.r.u
import k.i.a.b
import k.i.a.q.f
import android.widget.ImageView

/**
 * Shows a newly chosen profile photo and stores its URL in the profile being edited.
 */
class ProfilePhotoObserver(private val activity: EditProfileActivity) : u<String> {
    override fun a(value: String?) {
        // Null values are ignored, leaving the current photo and dp unchanged.
        value?.let { dp ->
            activity.profileResponse.dp = dp
            val requestBuilder = b
                .h(activity)
                .n()
            // set the photo URL as the model to load
            requestBuilder.J = dp
            requestBuilder.N = true
            requestBuilder
                .b(f.I())
                .O(activity.findViewById<ImageView>(R.id.profilePhoto))
        }
    }
}
