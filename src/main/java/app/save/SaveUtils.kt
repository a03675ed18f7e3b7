/*
 * Downloads a URL into an app-named folder on external storage and hands back a FileProvider
 * content Uri, reporting through a single callback. save runs on Dispatchers.IO and builds an
 * OkHttp client whose ProgressInterceptor is given an anonymous listener. That listener sends
 * Pair(percent, null) for progress, Pair(null, uri) once the file is ready, and Pair(null, null)
 * on any failure. The companion field latestFile is shared by every SaveUtils instance and records
 * the most recent target file.
 */
package app.save

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.share.toFile
import com.lordeza.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class SaveUtils(private val context : Context) {

    companion object {
        /**
         * Set as soon as a target file is chosen, both when an existing file is reused and before
         * a fresh download's bytes are copied.
         */
        var latestFile : File? = null
    }


    /**
     * listener is called on the IO dispatcher's thread, not the main thread, so callers must
     * switch threads before touching views.
     */
    suspend  fun save(
        url: String,
        name: String,
        listener: (Pair<Int?, Uri?>) -> Unit,
        isAudio: Boolean
    ) {
        withContext(Dispatchers.IO) {
            // Exceptions from the request, folder or file creation, or the rethrown copy error all
            // end in onFailure as Pair(null, null).
            kotlin.runCatching {
                val progressListener =  object : ProgressListener {
                    override fun onResponseBody(responseBody: ResponseBody) {
                        // The folder is the external storage root plus "/" plus the app_name
                        // string, and is created if absent.
                        val pathToSave = Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name)
                        val folder = File(pathToSave)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        // For name "42", audio gives file_42.aac and anything else file_42.png;
                        // names alone decide reuse below.
                        val file = if (isAudio) File(folder, "file_$name.aac")
                        else File(folder, "file_$name.png")
                        // An already downloaded file is handed back without downloading it again
                        if (file.exists()) {
                            listener(
                                Pair(
                                    null,
                                    FileProvider.getUriForFile(
                                        context,
                                        "com.lordeza.app.provider",
                                        file
                                    )!!
                                )
                            )
                            latestFile = file
                            return
                        }
                        file.createNewFile()
                        latestFile = file
                        val inputStream = responseBody.byteStream()
                        try {
                            inputStream.toFile(file.absolutePath)
                        } catch (e: Exception) {
                            // A broken download leaves no partial file for the reuse path above.
                            file.delete()
                            throw e
                        }
                        listener(
                            Pair(
                                null,
                                FileProvider.getUriForFile(
                                    context,
                                    "com.lordeza.app.provider",
                                    file
                                )!!
                            )
                        )
                    }

                    override fun onProgress(bytesRead: Long, contentLength: Long) {
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        // An unknown (-1) or zero length gives no percent.
                        if (contentLength <= 0) return
                        val percent = (bytesRead * 100 / contentLength).toInt()
                        listener(Pair(percent, null))
                    }

                    // The message is only printed; callers see nothing beyond Pair(null, null).
                    override fun onError(message: String) {
                        println(message)
                        listener(Pair(null, null))
                    }

                }

                val request = Request.Builder().url(url).build()
                // execute blocks until the response headers arrive, which
                // withContext(Dispatchers.IO) keeps off the caller's thread.
                OkHttpClient.Builder()
                    .addInterceptor(ProgressInterceptor(progressListener))
                    .build()
                    .newCall(request)
                    .execute()
                    .takeIf { it.isSuccessful }
                    ?.body
                    ?.let {
                        // A missing body is reported through onError as Pair(null, null).
                        // So is an error status, whose body is not the file.
                        progressListener.onResponseBody(it)
                    } ?: progressListener.onError(context.getString(R.string.something_went_wrong))
            }.onFailure { listener(Pair(null, null)) }
        }
    }


}
