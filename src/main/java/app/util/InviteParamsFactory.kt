/*
 * Supplies the social preview for shared links as the lazy initializer of
 * DeepLinks.socialMetaTagParameters. The preview uses a fixed title, the stored invite message
 * with AppPrefs.welcomeMessage as fallback, and the stored logo URL as its image.
 */
package app.util

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink

object InviteParamsFactory : () -> DynamicLink.SocialMetaTagParameters {

    override fun invoke(): DynamicLink.SocialMetaTagParameters {
        val builder = DynamicLink.SocialMetaTagParameters.Builder().apply {
            setTitle(
                "चर्चा : भारत का पहला ऑडियो सोशल नेटवर्क"
            )
            val prefs = DeepLinks.session.prefs
            val welcomeMessage = AppPrefs.welcomeMessage
            setDescription(
                prefs.getString("invite_message", welcomeMessage) ?: welcomeMessage
            )
            val appLogo = prefs.getString("app_logo", "") ?: ""
            setImageUrl(Uri.parse(appLogo))
        }
        return builder.build()
    }
}
