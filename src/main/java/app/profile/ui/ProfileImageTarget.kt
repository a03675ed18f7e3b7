/*
 * Takes a bitmap loaded by Glide, saves it to a file named with a random UUID and uploads it as a
 * multipart part named "file" through the view model's repo. The upload runs in viewModelScope,
 * which uses the main thread, so the LiveData values can be set directly once it returns.
 */
package app.profile.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.util.saveBitmapToFile
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lordeza.app.profile.EditProfileViewModel
import java.util.UUID
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ProfileImageTarget(private val viewModel: EditProfileViewModel) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val uuid = UUID.randomUUID().toString()
        val file = saveBitmapToFile(resource, uuid)
        val mediaType = "multipart/form-data".toMediaTypeOrNull()

        val requestFile = file.asRequestBody(mediaType)
        // The name sent to the server is always "dp." plus the saved file's extension, so a file
        // ending in .png goes up as dp.png whatever its random name on disk.
        val finalFile = MultipartBody.Part.createFormData("file", "dp.${file.extension}", requestFile)

        viewModel.viewModelScope.launch {
            val res = viewModel.repo.uploadProfilePicture(finalFile)

            // Loading ends whether or not the upload succeeded. Only success writes the local file
            // path into photoLiveData.
            viewModel.loadingState.value = false

            when (res) {
                is Result.Success -> {
                    viewModel.photoLiveData.value=file.path
                }
                is Result.Error -> {}
            }
        }

    }

    /**
     * No view shows this bitmap, so there is nothing to release when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

}
