package com.lordeza.app.coin

import android.os.Bundle
import app.coin.CoinFragment
import app.coin.InviteWalletFragment
import app.util.AppPrefs
import app.share.BaseActivity
import com.lordeza.app.R

/**
 * Coins screen: hosts CoinFragment, which reads the start tab from this intent's Int extra
 * "move_to" (DeepLinkNavigator's push `coin`) and finishes this activity on back. With the
 * server's config "show_invite_wallet" (stored by the splash as "show_new_coins") it hosts the
 * invite wallet, InviteWalletFragment, instead; the referred friends list opens over it here.
 */
class CoinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin)
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.coinContainer, if (AppPrefs.prefs.getBoolean("show_new_coins", false)) InviteWalletFragment() else CoinFragment())
                .commit()
        }
    }
}
