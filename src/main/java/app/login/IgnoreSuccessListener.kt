/*
 * No-op success listener for Void tasks whose results need no handling.
 */
package app.login

import com.google.android.gms.tasks.OnSuccessListener

object IgnoreSuccessListener: OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {}
}
