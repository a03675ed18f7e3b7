/*
 * Base for screens that download a feed item and then share it. onCreate subscribes to
 * SaveViewModel and builds a non-cancelable download progress dialog plus a share dialog with two
 * targets. Once the download finishes, the SheetCallback onSuccess turns filePath into a shareable
 * Uri and opens ShareBottomSheet for pendingItem. Any failure goes to onCancel.
 */
package app.share

import android.app.Dialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import app.feed.model.FeedResult
import app.save.ShareBottomSheet
import app.util.SheetCallback
import com.lordeza.app.R
import com.lordeza.app.save.SaveViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import unnamed.ShareBannerClickListener

abstract class ShareDownloadActivity : BaseActivity(), SheetCallback {

    lateinit var downloadDialog: Dialog
    lateinit var downloadDialogView: View

    lateinit var shareDialog: Dialog
    private lateinit var shareDialogView: View

    /**
     * Path of the saved file. onSuccess builds the share Uri from it, so it must be set before
     * that callback fires.
     */
    var filePath = ""

    protected val saveViewModel: SaveViewModel by viewModels()

    /**
     * Item being saved or shared. Both the permission result and onSuccess dereference it with !!,
     * so it must be assigned before either runs.
     */
    var pendingItem: FeedResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        saveViewModel.apply {

            // A saved Uri is turned into the video (filePath); downloadProgress carries the download
            // percent for the progress dialog.
            savedUri.observe(this@ShareDownloadActivity, DownloadUriObserver(this@ShareDownloadActivity))

            downloadProgress.observe(this@ShareDownloadActivity, DownloadProgressObserver(this@ShareDownloadActivity))
        }

        downloadDialog = Dialog(this, R.style.Theme_Dialog)
        downloadDialogView =
            LayoutInflater.from(this).inflate(R.layout.download_progress_dialog, null)
        downloadDialog.apply {
            setContentView(downloadDialogView)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }.setCancelable(false)

        shareDialogView = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null)
        shareDialog = Dialog(this, R.style.Theme_Dialog).apply {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setContentView(shareDialogView)
        }

        val shareWhatsApp = shareDialogView.findViewById<View>(R.id.whatsAppContainer)
        // Looked up on the dialog, whose content view is already shareDialogView, so it searches
        // the same view tree.
        val shareOthers = shareDialog.findViewById<View>(R.id.othersContainer)

        shareWhatsApp.setOnClickListener(ShareBannerClickListener(0, this))
        shareOthers.setOnClickListener(ShareBannerClickListener(1, this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Saving proceeds when no permission came back denied. An empty results array also passes
        // this check.
        if (!grantResults.contains(PackageManager.PERMISSION_DENIED)) {

            saveViewModel.saveAudio(pendingItem!!)
        }
    }

    override fun onSuccess() {

        // The callback can arrive after the activity is destroyed, and nothing is shown then.
        if (isDestroyed) return

        val file = File(filePath)

        val uriToStream = try {

            // Below Android N a plain file Uri is used. From N on, the Uri comes from
            // FileProvider, whose authority must match the provider declared in the manifest.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(file)
            } else {
                FileProvider.getUriForFile(
                    this,
                    "com.lordeza.app.provider",
                    file
                )
            }
        } catch (e: Exception) {
            // A failure, such as the file lying outside the provider's configured paths, is
            // recorded and yields null.
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }

        ShareBottomSheet.newInstance(
            uri = uriToStream ?: return onCancel(),
            feedResult = pendingItem!!
        ).show(supportFragmentManager, "")
    }

    override fun onCancel() {
        // Every cancelled or failed share shows the generic network error.
        showNetworkError()
    }
}
