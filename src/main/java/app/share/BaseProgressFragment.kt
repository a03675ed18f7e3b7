/*
 * Base fragment with a modal progress dialog built in onViewCreated, a CompositeDisposable cleared
 * in onDestroy, and toast helpers. dialogView and alertDialog are lateinit, so showProgress works
 * only after onViewCreated has run. Subclasses that override it must call super.
 */
package app.share

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.api.ApiService
import app.di.AnalyticsTracker
import app.util.AppPrefs
import com.lordeza.app.R
import io.reactivex.disposables.CompositeDisposable

abstract class BaseProgressFragment: BaseFragment() {
    val prefs = AppPrefs
    /**
     * Not assigned here; reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiClient: ApiService
    lateinit var dialogView: View
    lateinit var alertDialog: Dialog
    /**
     * Created on first use; once disposed in onDestroy, any later disposable added to it is
     * disposed immediately.
     */
    val disposables by lazy {
        CompositeDisposable()
    }
    lateinit var analyticsHelper: AnalyticsTracker
    fun showProgress(showProgress: Boolean, message: Int = 0, cancellable: Boolean = true) {
        alertDialog.setCanceledOnTouchOutside(cancellable)
        val msg = dialogView.findViewById<TextView>(R.id.progressText)
        // A message of 0 selects the default text, so showProgress(true) shows progress_default;
        // the text is set even when hiding.
        msg.text = getString(if (message == 0) R.string.progress_default else message)
        if (showProgress) {
            alertDialog.show()
        } else {
            alertDialog.dismiss()
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
        // Runs after super.onDestroy; the default does nothing.
        onDismissed()
    }

    open fun onDismissed() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialogView = LayoutInflater.from(context)
            .inflate(R.layout.generic_progress_dialog, null)

        alertDialog = Dialog(requireContext(), R.style.Theme_Dialog)
        alertDialog.setContentView(dialogView)
        // A transparent window background leaves only the inflated layout visible.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /** Views by id for the Java listeners that read them the way synthetic accessors did. */
    fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    fun showNetworkError() {
        showToast(resources.getString(R.string.network_error))
    }

    fun showToast(message: String) {
        requireContext().toast(message)
    }
}
