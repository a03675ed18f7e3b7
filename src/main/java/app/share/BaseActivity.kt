/*
 * Base activity that other screens extend. onCreate prepares the window and builds one reusable
 * progress dialog, and toggleProgress shows or hides that dialog with a chosen message. Rx
 * subscriptions gathered through getDisposables are disposed in onDestroy before the superclass
 * tears down.
 */
package app.share

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.di.AnalyticsTracker
import app.api.ApiService
import app.util.AppPrefs
import com.lordeza.app.R
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : InjectedActivity() {

    private lateinit var dialogView: View
    private lateinit var alertDialog: Dialog

    lateinit var apiClient: ApiService
    lateinit var analyticsHelper: AnalyticsTracker

    val prefs: AppPrefs = AppPrefs

    /**
     * Created on first access. onDestroy reads it through getDisposables, so it exists by then
     * even if no subscription was ever added.
     */
    private val compositeDisposable by lazy {

        CompositeDisposable()
    }

    fun getDisposables() = compositeDisposable

    fun showNetworkError() {

        toast(resources.getString(R.string.network_error))
    }

    fun showText(text: String) {

        toast(text)
    }

    /**
     * Call only after onCreate, because both lateinit dialog fields are assigned there. A text of
     * 0 selects the default progress string, and cancel only controls whether a tap outside closes
     * the dialog.
     */
    fun toggleProgress(
        on: Boolean,
        text: Int = 0,
        cancel: Boolean = true,
    ) {
        alertDialog.setCanceledOnTouchOutside(cancel)
        val progressText = dialogView.findViewById<TextView>(R.id.progressText)
        progressText.text = getString(if (text == 0) R.string.progress_default else text)
        if (on) {
            alertDialog.show()
        } else {
            alertDialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideKeyboard()

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.BLACK
        }

        // Inflated without a parent because it becomes the dialog's content view just below.
        dialogView =
            LayoutInflater.from(this).inflate(R.layout.generic_progress_dialog, null)

        alertDialog = Dialog(this, R.style.Theme_Dialog).apply {
            setContentView(dialogView)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Views by id for the Java listeners that read them the way synthetic accessors did. */
    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    override fun onDestroy() {

        // Disposed before super so pending subscriptions stop before the activity is torn down.
        getDisposables().dispose()

        super.onDestroy()
    }
}
