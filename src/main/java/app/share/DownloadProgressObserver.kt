/*
 * Writes each non-null Int emitted by the observed LiveData into the activity's download dialog as
 * a percentage text; null values are ignored.
 */
package app.share

import android.widget.TextView
import androidx.lifecycle.Observer
import com.lordeza.app.R

class DownloadProgressObserver<T>(private val activity: ShareDownloadActivity) : Observer<T> {
    override fun onChanged(t: T) {
        @Suppress("UNCHECKED_CAST")
        val it = t as Int? ?: return
        activity.downloadDialogView.findViewById<TextView>(R.id.progressText).text =
            "$it %"
    }
}
