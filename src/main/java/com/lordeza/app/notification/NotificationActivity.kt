/*
 * Shows the notifications screen: it logs the screen to analytics as "Notifications", then places
 * a new NotificationFragment in notificationContainer.
 */
package com.lordeza.app.notification

import android.os.Bundle
import app.notification.NotificationFragment
import app.share.BaseActivity
import com.lordeza.app.R

class NotificationActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // This is logged on every onCreate, including when the activity is recreated.
        analyticsHelper.logScreen(this, "Notifications")

        val fragment = NotificationFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.notificationContainer, fragment)
            .commit()
    }
}
