/*
 * Drives the app's first screen under Robolectric against the test server held by AppTestRule. A
 * normal start stores the server's config and opens login on the mobile number screen. A minimum
 * version above the app's blocks the start with an update dialog that opens the Play Store. A
 * recommended version above it only sets a stored flag and login still opens. A config that fails
 * to parse is asked for four times and the splash stays.
 */
package com.lordeza.app

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import app.login.LoginMobileNumberFragment
import app.util.AppPrefs
import com.lordeza.app.login.LoginActivity
import com.lordeza.app.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun startStoresConfigAndOpensLoginWithTheNumberScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = app.nextStartedActivity()

        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        // These stored values come from the server's config; show_re_update_dialog stays false
        // here because this test sets no recommended version, unlike the third test.
        assertEquals("Join me here and listen to my posts.", AppPrefs.prefs.getString("invite_message", null))
        assertEquals(false, AppPrefs.prefs.getBoolean("show_coins_section", true))
        assertFalse(AppPrefs.prefs.getBoolean("show_re_update_dialog", false))

        // Robolectric only records started intents, so login is built by hand from the intent the
        // splash sent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        val shown = login.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(shown is LoginMobileNumberFragment)
    }

    @Test
    fun aMinimumVersionAboveTheAppsForcesTheUpdateDialog() {
        // 25 is above the app's own version, so the splash shows the blocking dialog instead of
        // moving on to login.
        app.server.config["min_version"] = 25
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(app.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("कृपया अपडेट करें", shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The click's work is posted, so the main looper runs it before the started activities are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // Drains every intent started so far, because the store intent need not be the first one.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.data.toString().contains("play.google.com/store/apps") })
    }

    @Test
    fun aRecommendedVersionAboveTheAppsAsksForTheUpdateLater() {
        app.server.config["recommended_version"] = 22
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity().component?.className)
        assertTrue(AppPrefs.prefs.getBoolean("show_re_update_dialog", false))
    }

    @Test
    fun aFailingConfigRequestIsTriedFourTimesAndTheSplashStays() {
        // A value that is not a number makes the config unusable, so the app keeps asking for it.
        app.server.config["min_version"] = "not a number"
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(app.waitUntil { app.server.callsTo("config/").size >= 4 })
        // This condition never holds, so the call only lets about a second pass; a fifth request
        // would have time to show up before the count is checked.
        app.waitUntil(1_000) { false }
        assertEquals(4, app.server.callsTo("config/").size)
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
