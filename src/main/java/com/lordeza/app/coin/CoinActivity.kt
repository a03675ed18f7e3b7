package com.lordeza.app.coin

import android.os.Bundle
import app.coin.CoinFragment
import app.share.BaseActivity
import com.lordeza.app.R

/**
 * Coins screen: hosts CoinFragment, which reads the start tab from this intent's Int extra
 * "move_to" (DeepLinkNavigator's push `coin`) and finishes this activity on back.
 */
class CoinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin)
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.coinContainer, CoinFragment())
                .commit()
        }
    }
}
