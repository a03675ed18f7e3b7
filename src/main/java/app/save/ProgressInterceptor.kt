/*
 * Wraps each response body so that reading it reports byte counts to the given listener.
 */
package app.save

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(private val progressListener: ProgressListener) : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A null body throws here.
        val rb = ProgressResponseBody(response.body!!,progressListener)
        return response.newBuilder().body(rb).build()
    }
}
