package app.profile.ui

import k.a.a.profile.ProfileResponse
import app.util.AppPrefs
import app.util.LoadCallback
import io.reactivex.functions.Consumer

class ActionConsumer<T>(private val userId: String, private val callback: LoadCallback<ProfileResponse>) :
    Consumer<T> {
    override fun accept(t: T) {
        // Any value other than a ProfileResponse throws ClassCastException before the callback
        // runs.
        val res = t as ProfileResponse
        // the comparison result is not used; the callback runs in every case
        AppPrefs.accessId == userId
        callback.onResult(res)
    }
}
