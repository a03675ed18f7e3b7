package app.util

/**
 * Because the error is dropped, the ready callback is never invoked on failure.
 */
object InviteLinkFailureListener : k.m.a.d.l.e {

    // Failures while shortening the link are ignored
    override fun d(exception: java.lang.Exception) {
    }
}
