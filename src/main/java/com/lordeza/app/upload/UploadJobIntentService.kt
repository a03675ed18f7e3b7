/*
 * Runs one upload as background work. It reads the audio URI, category id, caption and thumbnail
 * URI from the intent, measures the audio length, and creates the content record. It then copies
 * both files into the app's temp directory and sends them against the returned id. Every step runs
 * synchronously on the work thread. Any exception after the extras are read ends in a warning
 * notification and a Failure event. Success replaces that same notification id 0 with a done
 * notification.
 */
package com.lordeza.app.upload

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationCompat
import app.api.ApiService
import app.api.ProgressRequestBody
import app.share.toFile
import app.upload.attach.InjectingUploadJobService
import app.upload.attach.UploadResult
import app.util.RxBus
import com.lordeza.app.LordezaApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import javax.inject.Inject
import okhttp3.MultipartBody

/**
 * Uploads in two requests. createContent sends the metadata, then uploadRecording sends the audio
 * and thumbnail as multipart parts. Progress and the outcome are posted to
 * RxBus.inAppUploads.
 */
class UploadJobIntentService : InjectingUploadJobService(), ProgressRequestBody.ProgressListener {
    /**
     * Process-wide copies of the last job's inputs, written in onHandleWork before any network
     * call, so they hold the latest values even when that job fails.
     */
    companion object {
        var sourceUri: Uri? = null
        var categoryId: String? = null
        var caption: String? = null
        var thumbnailUri: Uri? = null
    }

    @Inject
    lateinit var apiClient: ApiService

    private var notificationManager: NotificationManager? = null
    private var progressNotification: NotificationCompat.Builder? = null

    /**
     * Each ProgressRequestBody in uploadRecording is given this instance, so progress from both
     * the audio part and the thumbnail part arrives here.
     */
    override fun onUploadProgress(progress: Int) {
        RxBus.inAppUploads.onNext(
            UploadResult.Progress(
                progress,
                "आपकी फाइल अपलोड हो रही है (${progress}%)"
            )
        )
    }

    override fun onHandleWork(intent: Intent) {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26 and later a notification must name an existing channel, so the silent
        // low-importance channel "id" is created before the builder below uses it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("id", "an", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.setSound(null, null)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
        progressNotification = NotificationCompat.Builder(this, "id").apply {
            setSmallIcon(android.R.drawable.stat_sys_upload)
            setContentTitle("आपकी फाइल अपलोड हो रही है")
            setDefaults(0)
            // Indeterminate bar; this builder is posted only from the catch block, after its icon
            // and title are swapped.
            setProgress(100, 30, true)
            setAutoCancel(false)
        }
        RxBus.inAppUploads.onNext(
            UploadResult.Initiate("आपकी फाइल अपलोड हो रही है (0%)")
        )

        // These reads run before the try block, so a missing extra throws out of onHandleWork
        // without posting a Failure event.
        val uri = intent.getParcelableExtra<Uri>("uri")!!
        val categoryId = intent.getStringExtra("id")!!
        val caption = intent.getStringExtra("caption")!!
        val thumbnailUri = intent.getParcelableExtra<Uri>("thumbnailUri")!!

        val mp = MediaPlayer.create(this, uri)
        // MediaPlayer reports the length in milliseconds; that number is what goes into the
        // "duration" field.
        val duration = mp.duration

        sourceUri = uri
        Companion.categoryId = categoryId
        Companion.caption = caption
        Companion.thumbnailUri = thumbnailUri

        val map = mapOf(
            "category" to categoryId,
            "duration" to duration,
            "caption" to caption
        )

        // Both requests and the file copies run inside this try, so a failure at any stage
        // produces the same crash report, warning notification and Failure event.
        try {
            // execute() blocks this work thread; a response without a body, such as an error
            // status, becomes an exception and lands in the catch.
            val result = apiClient.createContent(map).execute().run {
                body() ?: throw Exception("api returned error")
            }.result
            // The id returned by createContent ties the file upload to the content record just
            // created.
            uploadRecording(result.id, uri, thumbnailUri)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            progressNotification?.apply {
                setSmallIcon(android.R.drawable.stat_sys_warning)
                setContentTitle("कुछ गडब\u095D है ! फिर से अपलोड करने की कोशिश करें !")
            }
            progressNotification?.setContentText("")
            notificationManager?.notify(0, progressNotification!!.build())
            RxBus.inAppUploads.onNext(UploadResult.Failure("कृपया इंटरनेट की जाँच करें और दोबारा कोशिश करें।"))
        }
    }

    fun uploadRecording(contentId: String, uri: Uri, thumbnailUri: Uri) {
        // The audio is copied to filesDir/temp/temp.aac, replacing any earlier copy, because
        // ProgressRequestBody is built from a File rather than a URI.
        val tempDir = File(filesDir, "temp")
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        val file = File(tempDir, "temp.aac")
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        contentResolver.openInputStream(uri)!!.toFile(file.absolutePath)
        val audioPart = MultipartBody.Part.createFormData(
            "file",
            "file.aac",
            ProgressRequestBody(
                file,
                "audio/aac",
                this
            )
        )

        val thumbnailDir = File(LordezaApp.instance.filesDir.toString(), "temp")
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdirs()
        }

        // A content URI takes its extension from the resolver's MIME type, for example image/png
        // gives temp_os.png. Any other URI uses the extension of its path, for example
        // /x/photo.jpg gives temp_os.jpg.
        val extension = if (thumbnailUri.scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(LordezaApp.instance.contentResolver.getType(thumbnailUri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(thumbnailUri.path!!)).toString())
        }

        val thumbnailFile = File(thumbnailDir, "temp_os.${extension}")
        if (thumbnailFile.exists()) {
            thumbnailFile.delete()
        }
        thumbnailFile.createNewFile()
        LordezaApp.instance.contentResolver.openInputStream(thumbnailUri)!!
            .toFile(thumbnailFile.absolutePath)
        // The part is always named thumbnail.jpeg with type image/jpeg, whatever extension the
        // local copy has.
        val thumbnailPart = MultipartBody.Part.createFormData(
            "thumbnail",
            "thumbnail.jpeg",
            ProgressRequestBody(
                thumbnailFile,
                "image/jpeg",
                this
            )
        )

        // A null body (the server refused the upload) throws, so the caller reports a failure.
        val result = apiClient.putUrlMultipart(contentId, audioPart, thumbnailPart).execute().run {
            body() ?: throw Exception("api returned error")
        }.result
        // The audio copy is removed only after a successful response; if an exception is thrown,
        // temp.aac stays until the next run deletes and rewrites it.
        file.delete()
        // A non-null result is pushed to RxBus.searchResults as well as the upload events.
        result?.let {
            RxBus.searchResults.onNext(it)
        }
        // A separate channel "ida" is used here so the done notification can have high importance,
        // vibration and a badge while the progress channel stays silent.
        progressNotification = NotificationCompat.Builder(this, "ida").apply {
            setSmallIcon(android.R.drawable.stat_sys_upload_done)
            setContentTitle("आपकी पोस्ट सफलतापूर्वक अपलोड हो चुकी है")
            setContentText("")
            setProgress(100, 100, false)
            setVibrate(longArrayOf(1000L))
            setNumber(1)
            setAutoCancel(false)
        }

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("ida", "ana", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)
            notificationChannel.enableLights(true)
            notificationChannel.setShowBadge(true)
            notificationChannel.enableVibration(true)

            notificationManager!!.createNotificationChannel(notificationChannel)
        }
        // Reusing id 0 replaces any earlier notification from this service rather than adding a
        // second one.
        notificationManager!!.notify(0, progressNotification!!.build())
        RxBus.inAppUploads.onNext(UploadResult.Success("आपकी पोस्ट सफलतापूर्वक अपलोड हो चुकी है (100%)"))
    }

}
