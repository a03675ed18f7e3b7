/*
 * Back closes the screen. A lifecycle-bound coroutine fetches the rules and fills one text view
 * with all their texts, or shows the network error when the request throws.
 */
package com.lordeza.app.coin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.share.BaseActivity
import com.lordeza.app.R

/**
 * Coin rules, opened without extras from CoinFragment and the redeem form: shows the texts of
 * `getCoinRules()`.
 */
class CoinTermsScreen : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin_terms)
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
        lifecycleScope.launchWhenCreated {
            try {
                val rules = apiClient.getCoinRules()
                // The texts are joined with a blank line between them, so "A" and "B" give
                // "A\n\nB".
                findViewById<TextView>(R.id.rulesText).text = rules.values.joinToString("\n\n")
            } catch (e: Throwable) {
                showNetworkError()
            }
        }
    }
}
