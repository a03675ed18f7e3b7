/*
 * Defines a broadcast receiver whose onReceive ignores every intent, plus a zero constant.
 */
package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppReceiver : BroadcastReceiver() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
    }
}
