package app.coin

import android.content.Intent
import android.view.View
import coin.model.InviteWalletResponse
import coin.model.WalletMetaResponse
import com.lordeza.app.coin.RedeemCoinActivity

/**
 * The invite wallet's balance item: opens the redeem form for result, as the coins screen's
 * withdraw button does, with the wallet balance in the extra "wallet obj".
 */
class OpenRedeemActivity(private val fragment: InviteWalletFragment, private val wallet: InviteWalletResponse) : View.OnClickListener {
    override fun onClick(v: View?) {
        val walletObj = WalletMetaResponse(wallet.walletBalanceString, "", wallet.currencyValueString, wallet.currencyValueInInt)
        val intent = Intent(fragment.requireContext(), RedeemCoinActivity::class.java)
        intent.putExtra("wallet obj", walletObj)
        fragment.startActivityForResult(intent, 1)
    }
}
