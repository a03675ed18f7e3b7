/*
 * Hides the progress animation and asks the fragment to show its network error each time a value,
 * cast to Unit, arrives.
 */
package app.coin

import androidx.lifecycle.Observer
import app.share.setGone
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R

class ProgressObserver<T : Any>(private val fragment: InviteWalletFragment) : Observer<T> {
    override fun onChanged(value: T) {
        value as Unit
        val progress = fragment.requireView().findViewById<LottieAnimationView>(R.id.progress)
        progress.setGone()
        fragment.showNetworkError()
    }
}
