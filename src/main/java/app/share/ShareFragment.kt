/*
 * Base fragment for sharing a feed item as a video. startDownload checks the storage permissions,
 * shows a non-cancelable progress dialog and asks SaveViewModel to save the item's audio. The
 * observers registered in onViewCreated update the dialog's percentage and, once a Uri is emitted,
 * build the video and record videoPath. As the conversion callback, onSuccess wraps videoPath in a
 * shareable Uri and opens ShareBottomSheet, while onCancel shows the network error.
 * downloadFeedResult must be set by startDownload before any of these run.
 */
package app.share

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import app.feed.model.FeedResult
import app.save.ShareBottomSheet
import app.util.SheetCallback
import com.lordeza.app.R
import com.lordeza.app.save.SaveViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import unnamed.ShareClickListener

abstract class ShareFragment : BaseProgressFragment(), SheetCallback {
    lateinit var shareDialog: Dialog
    lateinit var shareDialogView: View
    lateinit var downloadDialog: Dialog
    lateinit var downloadDialogView: View
    /**
     * Set by startDownload and later read with !! by the permission result, onSuccess and
     * ShareUriObserver; it stays null until the first download starts.
     */
    var downloadFeedResult: FeedResult? = null

    private val viewModel by viewModels<SaveViewModel>()

    /**
     * Output mp4 path, which ShareUriObserver writes before conversion and onSuccess reads; it is
     * empty until the first conversion.
     */
    var videoPath: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again each time a view is created.
        viewModel.savedUri.observe(viewLifecycleOwner, ShareUriObserver(this))
        viewModel.downloadProgress.observe(viewLifecycleOwner, ShareProgressObserver(this))

        downloadDialog = Dialog(requireContext(), R.style.Theme_Dialog)
        downloadDialogView = LayoutInflater.from(context)
            .inflate(R.layout.download_progress_dialog, null)
        downloadDialog.setContentView(downloadDialogView)
        downloadDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The user cannot dismiss this dialog by back press or an outside tap; ShareUriObserver
        // dismisses it when savedUri emits.
        downloadDialog.setCancelable(false)

        shareDialogView = LayoutInflater.from(context)
            .inflate(R.layout.share_dialog_layout, null)
        shareDialog = Dialog(requireContext(), R.style.Theme_Dialog)
        shareDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        shareDialog.setContentView(shareDialogView)
        val whatsAppContainerView =
            shareDialogView.findViewById<View>(R.id.whatsAppContainer)
        // This is looked up through the dialog after setContentView, so it searches the same
        // inflated tree as shareDialogView.
        val othersContainer = shareDialog.findViewById<View>(R.id.othersContainer)

        // The two share targets get ShareClickListener with 0 and 1 respectively and this
        // fragment.
        whatsAppContainerView.setOnClickListener(ShareClickListener(0, this))
        othersContainer.setOnClickListener(ShareClickListener(1, this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Saving starts only if nothing was refused; an empty result
        // array also passes.
        if (!grantResults.contains(PackageManager.PERMISSION_DENIED))
            viewModel.saveAudio(downloadFeedResult!!)
    }

    override fun onSuccess() {
        // Conversion can finish after the fragment is detached; requireContext would throw then,
        // so nothing is shown.
        if (isAdded) {
            val context = requireContext()
            val myFile = File(videoPath)
            val uri: Uri? = try {
                // Below API 24 a plain file Uri is used; from Nougat on, a content Uri comes from
                // the FileProvider with this authority, because exposing file Uris to other apps
                // is rejected there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Uri.fromFile(myFile)
                } else {
                    FileProvider.getUriForFile(
                        context,
                        "com.lordeza.app.provider",
                        myFile
                    )
                }
            } catch (e: Exception) {
                // getUriForFile throws, for example, when the file lies outside the provider's
                // configured paths; the error is logged and becomes a null Uri.
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
            // A null Uri takes the same path as a failed conversion, showing the network error.
            val shareUri = uri ?: return onCancel()
            val feedObj = downloadFeedResult!!
            val bundle = Bundle()
            bundle.putParcelable("uri", shareUri)
            bundle.putParcelable("feed_obj", feedObj)
            // The sheet receives the video Uri under "uri" and the feed item under "feed_obj".
            ShareBottomSheet().apply {
                arguments = bundle
            }.show(parentFragmentManager, "")
        }
    }

    override fun onCancel() {
        showNetworkError()
    }

    fun startDownload(postsResult: FeedResult) {
        // Stored first, so the permission-result path can start saving the same item after the
        // user answers.
        downloadFeedResult = postsResult
        val readPermission =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        val writePermission =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        // Both are required; for example, read granted but write denied falls through to the
        // permission request.
        if (readPermission == PackageManager.PERMISSION_GRANTED &&
            writePermission == PackageManager.PERMISSION_GRANTED
        ) {
            // The text is reset so the previous run's percentage is not shown before the first
            // progress update.
            downloadDialogView.findViewById<TextView>(R.id.progressText).text =
                "0%"
            downloadDialog.show()
            viewModel.saveAudio(postsResult)
        } else requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            1234
        )
    }
}
