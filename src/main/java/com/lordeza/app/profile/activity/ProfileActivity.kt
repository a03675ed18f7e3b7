/*
 * Hosts a RootProfileFragment for the user id carried in the launch Intent and sends back presses
 * to it. createIntent stores the id under the "user id" extra, and onCreate reads it back with !!,
 * so starting this activity without that extra throws. A back press finishes the activity when no
 * RootProfileFragment is in the container or when the fragment does not handle it.
 */
package com.lordeza.app.profile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lordeza.app.R
import app.profile.ui.RootProfileFragment
import app.share.BaseActivity

class ProfileActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context?, userID: String): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            // This key must match the one onCreate reads, or the id lookup returns null and the !!
            // throws.
            intent.putExtra("user id", userID)
            return intent
        }
    }

    override fun onBackPressed() {
        val rootProfileFragment =
            supportFragmentManager.findFragmentById(R.id.profileContainer) as? RootProfileFragment
        if (rootProfileFragment == null) {
            finish()
        } else  {
            // If handleBackPressed returns true, the activity stays open; if it returns false, the
            // activity finishes.
            if (!rootProfileFragment.handleBackPressed()) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val userID: String = intent.getStringExtra("user id")!!
        fragmentTransaction.add(
            R.id.profileContainer,
            RootProfileFragment.newInstance(userID, R.id.profileContainer)
        )
        fragmentTransaction.commit()

    }
}
