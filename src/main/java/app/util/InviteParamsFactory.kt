package app.util

import android.net.Uri
import android.os.Bundle

object InviteParamsFactory : () -> k.m.b.i.a.b {

    /**
     * Runs once through the lazy delegate in DeepLinks, so later preference changes are not picked
     * up.
     */
    override fun invoke(): k.m.b.i.a.b {
        val bundle = Bundle().apply {
            putString(
                "st",
                "चर्चा : भारत का पहला ऑडियो सोशल नेटवर्क"
            )
            val prefs = DeepLinks.session.prefs
            val welcomeMessage = AppPrefs.welcomeMessage
            // The stored invite_message wins. The welcome message is used only when it is absent.
            putString(
                "sd",
                prefs.getString("invite_message", welcomeMessage) ?: welcomeMessage
            )
            val appLogo = prefs.getString("app_logo", "") ?: ""
            putParcelable("si", Uri.parse(appLogo))
        }
        return k.m.b.i.a.b(bundle, null)
    }
}
