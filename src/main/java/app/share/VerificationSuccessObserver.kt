/*
 * On each change, it ignores the value and closes the fragment's current dialog. It then shows a
 * success bottom sheet tied to the fragment's lifecycle, logs success to Amplitude and Flurry, and
 * marks the number verified. It also schedules DelayedDismissRunnable two seconds later. The sheet
 * is stored in fragment.dialog so that runnable can find it; the sheet's cancel button closes it
 * through DismissClickListener with RetryVerificationFunction.
 */
package app.share

import android.os.Handler
import android.widget.TextView
import androidx.lifecycle.Observer
import app.util.DismissClickListener
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.lordeza.app.R
import com.amplitude.api.Amplitude
import com.flurry.android.FlurryAgent

class VerificationSuccessObserver(val fragment: BaseOtpFragment) :
    Observer<String> {
    override fun onChanged(it: String) {
        fragment.dialog?.dismiss()
        MaterialDialog(
            fragment.requireContext(),
            BottomSheet(LayoutMode.WRAP_CONTENT)
        ).apply {
            cornerRadius(20f)
            lifecycleOwner(fragment)
            customView(R.layout.verification_success_sheet, scrollable = true)
            // Not cancelable, so back presses and outside touches leave it open; only the cancel
            // button or the delayed runnable closes it.
            cancelable(false)
            show()
            getCustomView().findViewById<TextView>(R.id.cancel).setOnClickListener(
                DismissClickListener(
                    this,
                    RetryVerificationFunction(this@VerificationSuccessObserver)
                )
            )
            Amplitude.getInstance().logEvent("Verification: Success")
            FlurryAgent.logEvent("Verification: Success")
            // Stored so the delayed runnable dismisses this same sheet; if it is no longer showing
            // by then, the runnable does nothing.
            fragment.dialog = this
        }
        fragment.prefs.setNumberVerified(true)
        // Closes the success sheet by itself after two seconds
        Handler().postDelayed(
            DelayedDismissRunnable(this@VerificationSuccessObserver),
            2000
        )

    }
}
