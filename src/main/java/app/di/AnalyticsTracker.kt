/*
 * Sends screen views and named events to analytics. Every message goes to both Amplitude and
 * Flurry through the private log method, and screen views are also reported to the injected
 * Firebase instance.
 */
package app.di

import android.app.Activity

import com.google.firebase.analytics.FirebaseAnalytics

import com.amplitude.api.Amplitude
import com.flurry.android.FlurryAgent

class AnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logScreen(activity: Activity, screenName: String) {
        val message = "Screen: $screenName"
        // Firebase gets the "Screen: " prefixed text as the screen name, with no screen class
        // override.
        firebaseAnalytics.setCurrentScreen(activity, message, null)
        log(message)
    }

    fun logEvent(event: String) {
        log(event)
    }

    fun logBottomBarClick(name: String) {
        log("Bottom Bar Click: $name")
    }

    private fun log(message: String) {
        Amplitude.getInstance().logEvent(message)
        FlurryAgent.logEvent(message)
    }

}
