/*
 * Opens the upload screen only when storage write, camera and audio recording permissions are all
 * granted. Otherwise, on API 23 and above, it requests all three with the activity's request code,
 * so the outcome reaches the activity's permission result callback. Below API 23 with a permission
 * missing, the tap does nothing. Any exception thrown during the check or the launch is caught and
 * ignored.
 */
package app.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.upload.UploadActivity

class UploadClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            // all stops at the first permission that is not granted.
            if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                activity.startActivity(Intent(activity, UploadActivity::class.java))
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        ), activity.permissionRequestCode
                    )
                }
            }
        } catch (e: Exception) {

        }
    }
}
