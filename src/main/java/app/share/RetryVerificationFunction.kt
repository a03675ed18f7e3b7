/*
 * Retries verification on the fragment of the given observer.
 */
package app.share

class RetryVerificationFunction(val observer: VerificationSuccessObserver) : (() -> Unit) {
    override fun invoke() {
        observer.fragment.retryVerification()
    }
}
