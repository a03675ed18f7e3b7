/*
 * Opens the login flow: it sets the login layout, then puts a new LoginMobileNumberFragment into
 * its container, replacing any fragment already there.
 */
package com.lordeza.app.login

import android.os.Bundle
import app.login.LoginMobileNumberFragment
import app.share.BaseActivity
import com.lordeza.app.R

class LoginActivity:BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        val loginNumberFragment = LoginMobileNumberFragment()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, loginNumberFragment)
            commit()
        }
    }
}
