/*
 * Writes each non-null Int emitted by the observed LiveData into the fragment's download dialog as
 * a percentage; null values are ignored.
 */
package app.share

import android.widget.TextView
import androidx.lifecycle.Observer
import com.lordeza.app.R

class ShareProgressObserver<T>(private val fragment: ShareFragment) : Observer<T> {
    override fun onChanged(t: T) {
        @Suppress("UNCHECKED_CAST")
        val it = t as Int? ?: return
        fragment.downloadDialogView.findViewById<TextView>(R.id.progressText).text =
            "$it %"
    }
}
