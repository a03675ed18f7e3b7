/*
 * No-op failure listener for tasks whose failures should be silently dropped.
 */
package app.login

import com.google.android.gms.tasks.OnFailureListener

object IgnoreFailureListener: OnFailureListener {
    override fun onFailure(exception: Exception) {}
}
