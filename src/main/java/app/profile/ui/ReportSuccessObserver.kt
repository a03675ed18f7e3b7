/*
 * Shows a success toast for each value emitted, and each value must be an Int.
 */
package app.profile.ui

import androidx.lifecycle.Observer

class ReportSuccessObserver<T>(private val fragment: ProfileFragment) : Observer<T> {

    override fun onChanged(t: T) {
        t as Int
        fragment.showToast("आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।")
    }

}
