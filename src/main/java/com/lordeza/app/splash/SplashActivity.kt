/*
 * Splash screen that shows the layout, sends the view model's two LiveData outputs to
 * SplashUpdateObserver instances, and, once resumed, starts both the remote config fetch and the
 * logo animation in separate coroutines.
 */
package com.lordeza.app.splash

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.share.BaseActivity
import app.splash.DeepLinkHandler
import app.splash.ErrorHandler
import app.splash.SplashLogoAnimator
import unnamed.SplashUpdateObserver
import com.lordeza.app.R
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class SplashActivity : BaseActivity() {
    private val viewModel: SplashViewModel by viewModels()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Both feeds use the same observer class and are told apart only by the first argument: 0
        // for the update event, 1 for the ready state.
        viewModel.updateRequiredEvent.observe(this, SplashUpdateObserver(0, this))
        viewModel.readyState.observe(this, SplashUpdateObserver(1, this))
        // launchWhenResumed pauses the block while the activity is not resumed, so the fetch and
        // its retries run only in the foreground.
        lifecycleScope.launchWhenResumed {
            viewModel.getAppConfig()
        }

        lifecycleScope.launchWhenResumed {
            SplashLogoAnimator(this@SplashActivity).animate()
        }
    }

    /**
     * Reads a dynamic link from the activity's current intent and sends success and failure to
     * separate handlers.
     */
    fun handleDynamicLink() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(DeepLinkHandler(this))
            .addOnFailureListener(ErrorHandler(this))
    }
}
