/*
 * Zero-argument function that reruns bindViews on the observer's sheet each time it is invoked.
 */
package app.share

class DismissDialogFunction(val fragment: OtpVerificationSheet.VerificationObserver) : (() -> Unit) {
    override fun invoke() {
        fragment.sheet.bindViews()
    }
}
