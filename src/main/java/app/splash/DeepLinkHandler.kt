/*
 * Receives the result of a Firebase Dynamic Links lookup for the splash screen. It stores any
 * invitedBy query value as the session referrer and logs it, then routes to home or login and
 * closes the splash activity.
 */
package app.splash

import android.net.Uri
import app.share.logParams
import app.util.DeepLinks
import com.lordeza.app.splash.SplashActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class DeepLinkHandler(private val activity: SplashActivity) :
    OnSuccessListener<PendingDynamicLinkData> {
    override fun onSuccess(pendingData: PendingDynamicLinkData?) {
        if (pendingData != null) {
            val deepLink: Uri = pendingData.link!!
            val referralId = deepLink.getQueryParameter("invitedBy")
            // A link without invitedBy still overwrites any referrer stored earlier in the
            // session.
            DeepLinks.session.referrerId = referralId ?: ""
            logParams("Referral ID: ${DeepLinks.session.referrerId}")
            logParams("Referral ID: $deepLink")

            val pathSegments = deepLink.pathSegments
            val lastPathSegment = deepLink.lastPathSegment
            if (pathSegments != null && pathSegments.isNotEmpty() && lastPathSegment != null && pathSegments[0] != lastPathSegment) {
                DeepLinks.openHomeOrLogin(activity)
            } else {
                DeepLinks.openHomeOrLogin(activity)
            }
        } else {
            DeepLinks.openHomeOrLogin(activity)
        }
        // Runs on every path, so the splash screen is closed once routing has started.
        activity.finish()
    }
}
