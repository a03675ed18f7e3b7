/*
 * Fades the splash logo from transparent to opaque, suspending between frames.
 */
package app.splash

import android.widget.ImageView
import com.lordeza.app.R
import com.lordeza.app.splash.SplashActivity

class SplashLogoAnimator(private val activity: SplashActivity) {
    // Fades the logo in, growing the alpha step every 20 ms.
    suspend fun animate() {
        val logo = activity.findViewById<ImageView>(R.id.lordezaLogo)
        logo.alpha = 0f
        var step = 0.005f
        val stepGrowth = 0.001f
        // The increments run 0.005, 0.006, 0.007 and so on, so the summed alpha passes 1 on the
        // 41st step, at 1.025.
        while (logo.alpha <= 1f) {
            logo.alpha = logo.alpha + step
            step += stepGrowth
            kotlinx.coroutines.delay(20L)
        }
        // Sets the alpha back to exactly 1 after the last step overshoots.
        logo.alpha = 1f
    }
}
