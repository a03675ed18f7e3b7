package app.network.interceptor

import app.util.AppPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the logged-in user's access id and access key (the token from the login calls) with
 * every request.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = AppPrefs.prefs.getString("access key", "") ?: ""
        val request = chain.request().newBuilder()
            .header("Access-ID", AppPrefs.accessId)
            .header("Auth-Token", token)
            .build()
        return chain.proceed(request)
    }
}
