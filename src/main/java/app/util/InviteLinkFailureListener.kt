package app.util

/**
 * Because the error is dropped, the ready callback is never invoked on failure.
 */
object InviteLinkFailureListener : com.google.android.gms.tasks.OnFailureListener {

    // Failures while shortening the link are ignored
    override fun onFailure(exception: java.lang.Exception) {
    }
}
