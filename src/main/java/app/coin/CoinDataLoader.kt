/*
 * Fetches the wallet for AppPrefs.accessId through the fragment's apiClient, then shows its coins
 * in coinText and binds the withdraw button to that same response.
 */
package app.coin

import android.widget.TextView
import com.lordeza.app.R
import com.google.android.material.button.MaterialButton
import app.util.AppPrefs

class CoinDataLoader(private val fragment: CoinFragment) {

    suspend operator fun invoke() {
        // Any failure in the fetch or the view lookups is swallowed, leaving the earlier text and
        // listener in place.
        kotlin.runCatching {
            val response = fragment.apiClient.getWallet(AppPrefs.accessId)
            fragment.requireView().findViewById<TextView>(R.id.coinText).text = response.coins
            fragment.requireView().findViewById<MaterialButton>(R.id.withdrawlButton).setOnClickListener(WithdrawClickListener(fragment,response))

        }
    }
}
