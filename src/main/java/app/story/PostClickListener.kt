/*
 * Handles the post tap. It flattens the edited story view into one bitmap, saves it as a JPEG,
 * shrinks it with Compressor, and opens the upload screen with the result. Capture runs
 * synchronously on the click. The file work runs in the fragment's lifecycleScope, and only the
 * compression step moves to the IO dispatcher. The fragment supplies the photo editor views,
 * audioUri, formatSize and showToast, and it receives thumbnailUri. If capture fails, the click
 * ends with a toast and the upload screen is not opened.
 */
package app.story

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.share.logParams
import app.share.setGone
import app.upload.attach.UploadScreenFragment
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.android.synthetic.main.fragment_story_image_preview.*

class PostClickListener(val fragment: StoryImagePreviewFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val postButton = fragment.requireView().findViewById<MaterialButton>(R.id.postButton)
        // Blocks repeat taps while a capture is in progress. The button is clickable again either
        // on the failure branch or once the upload screen is queued.
        postButton.isClickable = false
        val photoEditor = fragment.photoEditor
        // Removes the editing decorations from each overlay child so they don't show in the
        // capture. The border frame's background is cleared and the close icon is hidden. The ?.
        // calls skip children that lack these views.
        for (i in 0 until fragment.photoEditorView.childCount) {
            val child = fragment.photoEditorView.getChildAt(i)
            val frmBorder = child.findViewById<FrameLayout>(R.id.frmBorder)
            frmBorder?.setBackgroundResource(0)
            val imgClose = child.findViewById<ImageView>(R.id.imgPhotoEditorClose)
            imgClose?.setVisibility(View.GONE)
        }
        fragment.requireView().findViewById<View>(R.id.previewTint).setGone()
        val intent = Intent()
        // The activity result is set to RESULT_OK here, before the capture is attempted.
        fragment.activity?.setResult(Activity.RESULT_OK, intent)
        val mainView = fragment.requireView().findViewById<FrameLayout>(R.id.mainView)
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 mainView needs 8,294,400 bytes. A view
        // with zero width or height makes createBitmap throw. The error is recorded, bitmap
        // becomes null, and the else branch shows a toast.
        val bitmap: Bitmap? = try {
            val bitmap = Bitmap.createBitmap(
                mainView.width,
                mainView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val background = mainView.background
            background?.draw(canvas)
            // Without a background, the canvas is filled white, so transparent areas come out
            // white rather than black in the JPEG.
            if (background == null) {
                canvas.drawColor(Color.WHITE)
            }
            mainView.draw(canvas)
            bitmap
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
        if (bitmap != null) {
            // launchWhenCreated runs this block only while the fragment's lifecycle is at least
            // CREATED and suspends it otherwise.
            fragment.lifecycleScope.launchWhenCreated {
                val root =
                    Environment.getExternalStorageDirectory().toString() + File.separator + LordezaApp.getInstance()
                        .getString(
                            R.string.app_name
                        ) + File.separator + "Images"
                val imagesDir = File(root)
                if (!imagesDir.exists()) {
                    imagesDir.mkdirs()
                }
                // A millisecond timestamp keeps names distinct, e.g. "Lordeza_<millis>.jpeg".
                val fname = "Lordeza_" + System.currentTimeMillis() + ".jpeg"
                val file = File(imagesDir, fname)
                file.createNewFile()
                val out = FileOutputStream(file)
                // The first save is at full quality 100. Its size is logged here and the
                // compressed size afterwards, so the two can be compared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()

                logParams(fragment.formatSize(file.length()))

                val context = fragment.requireContext()
                // Produces the output file on the IO dispatcher
                val outputFile = withContext(
                    Dispatchers.IO,
                    { Compressor.compress(context, file) }
                )


                logParams(fragment.formatSize(outputFile.length()))


                // This bitmap, decoded from the compressed file, is what the upload screen
                // receives and what the thumbnail below is written from.
                val finalBitmap = BitmapFactory.decodeFile(outputFile.absolutePath)


                // Asks the media scanner to index the compressed file so it appears in the device
                // gallery.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val contentUri = Uri.fromFile(outputFile)
                intent.data = contentUri
                LordezaApp.getInstance().sendBroadcast(intent)
                postButton.isClickable = true
                fragment.activity?.let {
                    val fragmentManager = it.supportFragmentManager
                    val uploadScreenFragment = UploadScreenFragment()
                    val bundle = Bundle()
                    // The fragment's audioUri travels to the upload screen under the argument key
                    // "uri".
                    bundle.putParcelable("uri", fragment.audioUri)
                    uploadScreenFragment.arguments = bundle
                    val thumbnailName = "Pic_".plus(System.currentTimeMillis().toString()).plus(".png")
                    val screenshotsPath =
                        Environment.getExternalStorageDirectory().absolutePath.toString() + "/Screenshots"
                    val screenshotsDir = File(screenshotsPath)
                    if (!screenshotsDir.exists()) {
                        screenshotsDir.mkdirs()
                    }
                    val file = File(screenshotsPath, thumbnailName)
                    // The thumbnail is the compressed bitmap written again at JPEG quality 85 into
                    // the Screenshots folder. Its content URI becomes both thumbnailUri and the
                    // upload screen's imageUri.
                    val uri = FileProvider.getUriForFile(
                        fragment.requireContext(),
                        "com.lordeza.app.provider",
                        file
                    )
                    try {
                        val thumbnailOut = FileOutputStream(file)
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, thumbnailOut)
                        thumbnailOut.flush()
                        thumbnailOut.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    fragment.thumbnailUri = uri
                    uploadScreenFragment.imageBitmap = finalBitmap
                    uploadScreenFragment.imageUri = fragment.thumbnailUri
                    // The upload screen is added over R.id.container rather than replacing it, and
                    // it is put on the back stack, so back returns to this preview.
                    fragmentManager.beginTransaction().apply {
                        add(R.id.container, uploadScreenFragment)
                        addToBackStack(null)
                    }.commit()
                    postButton.isClickable = true

                }
            }
        } else {
            fragment.showToast("\u0907\u0938 \u092b\u094b\u091f\u094b \u092e\u0947\u0902 \u0915\u0941\u091b \u0917\u095c\u092c\u095c \u0939\u0948\u0964 \u0915\u0943\u092a\u094d\u092f\u093e \u0907\u0938\u0947 \u0939\u092e\u093e\u0930\u0940 \u091f\u0940\u092e \u0915\u094b \u0930\u093f\u092a\u094b\u0930\u094d\u091f \u0915\u0930\u0947\u0902\u0964")
            postButton.isClickable = true
        }
    }


}
