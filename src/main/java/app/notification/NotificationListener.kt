/*
 * Handles a notification callback by making its b value the key of a one-entry JSON object for
 * DeepLinkNavigator.
 */
package app.notification

import android.content.Context
import app.util.DeepLinkNavigator
import k.n.o0
import k.n.x1
import org.json.JSONObject

class NotificationListener(private val context: Context) : x1.j {
    override fun a(notification: o0?) {
        // A null notification yields the key "null".
        val customData = "{\"${notification?.b}\":\"data\"}"
        val jsonObj = JSONObject(customData)
        DeepLinkNavigator.navigate(context,jsonObj)
    }
}
