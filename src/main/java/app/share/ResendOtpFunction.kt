package app.share

class ResendOtpFunction(val fragment: VerificationSuccessObserver) : (() -> Unit) {
    override fun invoke() {
        fragment.fragment.retryVerification()
    }
}
