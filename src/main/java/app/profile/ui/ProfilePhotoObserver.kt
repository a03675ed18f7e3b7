/*
 * Reacts to a new profile photo URL by storing it in the profile model and loading it with Glide,
 * circle-cropped, into the profilePhoto view. Glide.with(activity) ties the request to the
 * activity's lifecycle, and a null value changes neither the model nor the image.
 */
package app.profile.ui

import com.lordeza.app.R
import com.lordeza.app.profile.EditProfileActivity
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import android.widget.ImageView

class ProfilePhotoObserver(private val activity: EditProfileActivity) : Observer<String> {
    override fun onChanged(value: String?) {
        value?.let { dp ->
            activity.profileResponse.dp = dp
            val requestBuilder = Glide
                .with(activity)
                .asDrawable()
            // set the photo URL as the model to load
            requestBuilder
                .load(dp)
                .apply(RequestOptions.circleCropTransform())
                .into(activity.findViewById<ImageView>(R.id.profilePhoto))
        }
    }
}
