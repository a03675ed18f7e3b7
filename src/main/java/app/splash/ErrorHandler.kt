/*
 * Reports a failed dynamic-link lookup to Crashlytics, then routes and closes the splash screen as
 * the success path does.
 */
package app.splash

import app.util.DeepLinks
import com.lordeza.app.splash.SplashActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ErrorHandler(private val activity: SplashActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        DeepLinks.openHomeOrLogin(activity)
        activity.finish()
    }
}
