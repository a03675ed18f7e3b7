/*
 * Counts bytes passing through and reports the running total and the body's length after every
 * read.
 */
package app.save

import okio.Buffer
import okio.ForwardingSource

class ProgressSource(private val body: ProgressResponseBody,private val source: okio.Source,delegate: okio.Source) : ForwardingSource(delegate) {
    var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytes = super.read(sink, byteCount)
        // End of stream (-1) adds nothing, so the final report repeats the total.
        bytesRead += if (bytes != -1L) bytes else 0
        body.progressListener.onProgress(bytesRead,body.responseBody.contentLength())
        return bytes
    }
}
