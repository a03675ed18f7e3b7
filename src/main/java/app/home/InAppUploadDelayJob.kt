/*
 * Hides the in-app uploading banner of the home fragment four seconds after it is called, then
 * clears isSuccessShown.
 */
package app.home

import com.lordeza.app.share.setGone
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.delay

internal suspend fun HomeFragment.hideInAppUploadingLayoutAfterDelay() {
    delay(4000)
    // If the view is already gone, the ?. call skips the hide, but the flag below is still reset.
    inAppUploadingLayout?.setGone()
    isSuccessShown = false
}
