/*
 * Handles a tapped OneSignal push. It ignores a null result, hands the payload's additional data
 * to DeepLinkNavigator, then logs a "Notification Opened" event to Amplitude.
 */
package app.notification

import android.content.Context
import app.util.DeepLinkNavigator
import com.amplitude.api.Amplitude
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

class NotificationOpenedHandler(private val context: Context) :
    OneSignal.NotificationOpenedHandler {
    override fun notificationOpened(openedResult: OSNotificationOpenResult?) {
        openedResult ?: return
        val additionalData = openedResult.notification.payload.additionalData
        DeepLinkNavigator.navigate(context, additionalData)
        Amplitude.getInstance().logEvent("Notification Opened")
    }
}
