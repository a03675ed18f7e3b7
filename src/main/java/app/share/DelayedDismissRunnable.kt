/*
 * Dismisses the fragment's dialog if it is still showing, then calls retryVerification; otherwise
 * it does nothing.
 */
package app.share

class DelayedDismissRunnable(val owner: VerificationSuccessObserver) : Runnable {
    override fun run() {
        if (owner.fragment.dialog?.isShowing == true) {
            owner.fragment.dialog?.dismiss()
            owner.fragment.retryVerification()
        }
    }

}
