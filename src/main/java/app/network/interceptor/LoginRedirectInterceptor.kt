package app.network.interceptor

import android.content.Context
import android.content.Intent
import app.util.AppPrefs
import com.lordeza.app.login.LoginActivity
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When the server no longer accepts the user's token (401), the stored session is cleared and
 * the login screen opened.
 */
class LoginRedirectInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 401 && AppPrefs.isUserLoggedIn) {
            AppPrefs.prefs.edit().clear().apply()
            context.startActivity(
                Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
        return response
    }
}
