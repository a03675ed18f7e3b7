package com.lordeza.app.coin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.coin.RedeemClickListener
import app.share.BaseActivity
import coin.model.WalletMetaResponse
import com.lordeza.app.R

/**
 * Redeem form, started for result by WithdrawClickListener with the wallet in the extra
 * "wallet obj". The redeem button runs [redeemHandler]; app.coin.RedeemClickListener sends the
 * request and sets result 1 "reload" after a success.
 */
class RedeemCoinActivity : BaseActivity() {

    private lateinit var wallet: WalletMetaResponse

    /** Called by unnamed.RedeemClickListener (kind 0) as `redeemHandler.handle()`. */
    @JvmField
    val redeemHandler = RedeemHandler()

    inner class RedeemHandler {
        // The largest amount that may be requested is the wallet's value in currency.
        fun handle() {
            RedeemClickListener(this@RedeemCoinActivity, wallet.valueInCurrencyInt.toInt()).onClick(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_coin)
        wallet = intent.getParcelableExtra<WalletMetaResponse>("wallet obj")!!
        findViewById<TextView>(R.id.coinText).text = wallet.coins
        findViewById<TextView>(R.id.balanceText).text = wallet.valueInCurrency
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
        findViewById<View>(R.id.redeemButton).setOnClickListener(unnamed.RedeemClickListener(0, this))
        findViewById<View>(R.id.termsButton).setOnClickListener(unnamed.RedeemClickListener(1, this))
    }
}
