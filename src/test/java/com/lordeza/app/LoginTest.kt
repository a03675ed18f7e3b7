/*
 * Robolectric tests that drive LoginActivity through its fragments against the stub server held by
 * AppTestRule, checking which fragment is shown, the latest toast, what AppPrefs saved and what
 * the server recorded. Each test types a number and clicks login through submitNumber, then polls
 * with app.waitUntil until the server's reply has moved the screen on. A number the server has no
 * user for goes to the details form, and a seeded number goes to code entry. Later steps read the
 * server's stored user or its last issued code to check what the app sent or kept.
 */
package com.lordeza.app

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login.LoginInformationFragment
import app.login.LoginMobileNumberFragment
import app.login.LoginOtpFragment
import app.util.AppPrefs
import com.lordeza.app.home.HomeActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Built lazily, on first use inside a test body, so the rule has already been applied; setup()
     * takes the activity through create, start and resume.
     */
    private val login by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    /**
     * The fragment now in the container, or null; the tests poll it to tell which login step the
     * app has reached.
     */
    private fun shown(): Fragment? = login.supportFragmentManager.findFragmentById(R.id.container)
    private fun view(id: Int): View = login.findViewById(id)

    /**
     * Sets the text directly and clicks, with no keyboard; the checks run on the click, so bad
     * input gives a toast and makes no request.
     */
    private fun submitNumber(number: String) {
        (view(R.id.mobileNumberEditText) as EditText).setText(number)
        view(R.id.loginButton).performClick()
    }

    @Test
    fun aNewNumberGivesItsDetailsAndLandsHomeThenTheNextStartSkipsLogin() {
        submitNumber("9111111111")
        assertTrue(app.waitUntil { shown() is LoginInformationFragment })
        // The login call made the server create a user for this number, and the app saved that
        // user's id as accessId.
        val user = app.server.userByPhone("9111111111")!!
        assertEquals(user.id, AppPrefs.accessId)

        // Submitting before choosing a gender is refused first, and the name check only comes
        // after a gender is set.
        view(R.id.loginButton).performClick()
        assertEquals("कृपया अपना जेंडर दर्ज करें।", ShadowToast.getTextOfLatestToast())
        view(R.id.femaleContainer).performClick()
        // The fragment holds female as 2, and the server stores it as F once the form is sent.
        assertEquals(2, (shown() as LoginInformationFragment).gender)
        view(R.id.loginButton).performClick()
        assertEquals("कृपया अपना नाम बताएं", ShadowToast.getTextOfLatestToast())

        (view(R.id.nameEditText) as EditText).setText("Kiran")
        view(R.id.loginButton).performClick()
        // A full form sends name and gender, saves the returned token under the access key and
        // starts home.
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity().component?.className)
        assertEquals("Kiran", user.name)
        assertEquals("F", user.gender)
        assertEquals(user.token, AppPrefs.prefs.getString("access key", null))
        assertTrue(AppPrefs.isUserLoggedIn)

        // A fresh splash screen with the saved login goes straight to home instead of to login.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity().component?.className)
    }

    @Test
    fun aKnownNumberConfirmsTheCodeAWrongOneIsShakenOff() {
        submitNumber("9000000001")
        assertTrue(app.waitUntil { shown() is LoginOtpFragment })
        assertEquals("9000000001", (view(R.id.mobileNumber) as TextView).text.toString())

        val otp = view(R.id.otpEditText) as EditText
        // A code this short is refused locally with a toast, before any request.
        otp.setText("12")
        view(R.id.verifyOtpButton).performClick()
        assertEquals("OTP की जांच करें", ShadowToast.getTextOfLatestToast())

        val right = app.server.lastOtpFor("9000000001")!!
        // A code sure to differ from the one issued: 2222 if the server sent 1111, otherwise 1111.
        otp.setText(if (right == "1111") "2222" else "1111")
        view(R.id.verifyOtpButton).performClick()
        // A wrong code shows the wrong-code view, empties the field and leaves the user logged
        // out.
        assertTrue(app.waitUntil { view(R.id.wrongOtpView).visibility == View.VISIBLE })
        assertEquals("", otp.text.toString())
        assertFalse(AppPrefs.isUserLoggedIn)

        otp.setText(right)
        view(R.id.verifyOtpButton).performClick()
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity().component?.className)
        assertEquals(app.server.userByPhone("9000000001")!!.token, AppPrefs.prefs.getString("access key", null))
        assertTrue(AppPrefs.isUserLoggedIn)
    }

    @Test
    fun theCodeCanBeSentAgainAndBackReturns() {
        submitNumber("9000000002")
        assertTrue(app.waitUntil { shown() is LoginOtpFragment })
        view(R.id.resendOtpContainer).performClick()
        // Resend is a GET on the code route, which tells it apart from the POST that checks a
        // code.
        assertTrue(app.waitUntil { app.server.callsTo("auth/otp/").any { it.method == "GET" } })
        // A resend the server fails shows the network error.
        app.server.down += "auth/otp/"
        view(R.id.resendOtpContainer).performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == login.getString(R.string.network_error) })

        view(R.id.backButton).performClick()
        assertTrue(app.waitUntil { shown() is LoginMobileNumberFragment })
    }

    @Test
    fun badNumbersAreRefusedAndANetworkFailureIsShown() {
        view(R.id.privacyPolicy).performClick()
        assertEquals("https://podcast-app.example/privacy", app.nextStartedActivity().dataString)
        // Five digits fail the ten-digit check.
        submitNumber("98765")
        assertEquals("अपने 10 अंको का मोबाइल नंबर डालें", ShadowToast.getTextOfLatestToast())
        // A leading plus sign gets its own message; neither bad number reached the login route.
        submitNumber("+919876543")
        assertEquals("कृपया + और कंट्री कोड का इस्तेमाल न करें", ShadowToast.getTextOfLatestToast())
        assertTrue(app.server.callsTo("auth/login/").isEmpty())

        // With the server stopped, the request fails, the network-error toast shows and the number
        // screen stays.
        app.server.shutdown()
        submitNumber("9876543210")
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == login.getString(R.string.network_error) })
        assertTrue(shown() is LoginMobileNumberFragment)
    }
}
