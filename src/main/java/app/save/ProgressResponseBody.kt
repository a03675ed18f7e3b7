/*
 * Delegates length and type to the wrapped body, but replaces its source with a buffered
 * ProgressSource that is created on the first source() call and reused afterwards.
 */
package app.save

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(val responseBody: ResponseBody,val progressListener: ProgressListener) : ResponseBody(){
    /**
     * Null until source() first runs; caching it keeps a single byte count for this body.
     */
    var bufferedSource:BufferedSource?=null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            val bodySource = this.responseBody.source()
            val progressSource = ProgressSource(this,bodySource,bodySource)
            bufferedSource = progressSource.buffer()
        }
        return bufferedSource!!
    }
}
