/*
 * Shows a confirmation toast each time the observed LiveData emits an Int.
 */
package app.home

import androidx.lifecycle.Observer

class ReportSentObserver<T>(
    val fragment: HomeFeedFragment,
) : Observer<T> {

    override fun onChanged(t: T) {
        val value = t as Int
        fragment.showToast("आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।")
    }
}
