package app.api

import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * A multipart part that streams file and reports, after each chunk written, the percent sent so
 * far to listener.onUploadProgress.
 */
class ProgressRequestBody(
    private val file: File,
    private val contentType: String,
    private val listener: ProgressListener
) : RequestBody() {

    /**
     * Hosts override what they need: the upload service shows onUploadProgress; the bio preview's
     * onStateChanged is empty.
     */
    interface ProgressListener {
        fun onUploadProgress(progress: Int) {}
        fun onStateChanged(state: Int) {}
    }

    override fun contentType() = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        val buffer = ByteArray(8192)
        var uploaded = 0L
        FileInputStream(file).use { input ->
            var read = input.read(buffer)
            while (read != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                listener.onUploadProgress(if (total > 0) (uploaded * 100 / total).toInt() else 100)
                read = input.read(buffer)
            }
        }
    }
}
