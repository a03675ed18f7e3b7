package app.notification

import android.content.Context
import app.util.DeepLinkNavigator
import k.n.g1_2
import k.n.x1

class NotificationOpenedHandler(private val context: Context) :
    x1.l {
    override fun a(openedResult: g1_2?) {
        // A null result is ignored, and nothing is navigated or recorded.
        openedResult ?: return
        val additionalData = openedResult.a.a.f
        DeepLinkNavigator.navigate(context, additionalData)
        k.e.a.a.a().g("Notification Opened")
    }
}
