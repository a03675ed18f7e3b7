/*
 * Callbacks for a response body, read progress in bytes, and error messages.
 */
package app.save

import java.io.IOException
import okhttp3.ResponseBody

interface ProgressListener{
    @Throws(IOException::class)
    fun onResponseBody(responseBody:ResponseBody)
    fun onProgress(bytesRead: Long, contentLength: Long)
    fun onError(message:String)
}
