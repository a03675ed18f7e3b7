/*
 * Turns an Rx error into a localized message for a LoadCallback. I/O failures, timeouts included,
 * yield the network error string, and any other Throwable yields the generic one; the message is
 * then passed to onError.
 */
package app.profile.ui

import app.util.LoadCallback
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.SocketTimeoutException

class ErrorMessageConsumer<T>(private val view: LoadCallback<T>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        val message = when (e) {
            is IOException -> LordezaApp.getInstance().getString(R.string.network_error)
            is SocketTimeoutException -> LordezaApp.getInstance().getString(R.string.network_error)
            else -> LordezaApp.getInstance().getString(R.string.something_went_wrong)
        }
        view.onError(message)
    }
}
