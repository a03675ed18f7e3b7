package com.lordeza.app.notification

import app.notification.CustomPushExtender
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

class NotificationReceivedHandler: NotificationExtenderService() {

    /**
     * Shows every push itself, with custom_push's layout (title, text and the push's big picture),
     * and tells the SDK not to show it again.
     */
    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        val payload = receivedResult.payload
        val overrideSettings = OverrideSettings()
        overrideSettings.extender =
            CustomPushExtender(this, payload.bigPicture, overrideSettings, payload.title, payload.body)
        displayNotification(overrideSettings)
        return true
    }

    companion object{
        /**
         * Compile-time constant, readable without an instance.
         */
        const val DEFAULT_VALUE = 0
    }
}
