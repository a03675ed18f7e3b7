/*
 * On click, opens RedeemCoinActivity carrying the given wallet response under the "wallet obj"
 * key, started through the fragment with request code 1 so CoinFragment.onActivityResult receives
 * its result.
 */
package app.coin

import android.content.Intent
import android.view.View
import coin.model.WalletMetaResponse
import com.lordeza.app.coin.RedeemCoinActivity

class WithdrawClickListener(private val fragment: CoinFragment, private val walletObj: WalletMetaResponse) :
    View.OnClickListener{
        override fun onClick(view: View?) {
            val intent = Intent(fragment.requireContext(), RedeemCoinActivity::class.java)
            intent.putExtra("wallet obj", walletObj)
            fragment.startActivityForResult(intent, 1)
        }
}
