/*
 * Only if the observer's sheet dialog is still showing, it dismisses it and rebinds the sheet's
 * views; otherwise it does nothing.
 */
package app.share

class DismissDialogRunnable(val fragment: OtpVerificationSheet.VerificationObserver) : Runnable {
    override fun run() {
        if (fragment.sheet.sheetDialog?.isShowing == true) {
            fragment.sheet.sheetDialog?.dismiss()
            fragment.sheet.bindViews()
        }
    }

}
