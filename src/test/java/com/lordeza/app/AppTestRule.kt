package com.lordeza.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.home.HomeFeedFragment
import app.home.HomeFragment
import app.home.RootHomeFragment
import app.login.LoginInformationFragment
import app.login.LoginOtpFragment
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import androidx.core.content.FileProvider
import app.util.AppPrefs
import com.lordeza.stub.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/** Runs the stub server for one test and points the app at it; waits for the app like a user. */
class AppTestRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer()
        System.setProperty("lordeza.api.url", server.start())
        // AppPrefs keeps its SharedPreferences for the whole run: each test starts as a fresh install
        AppPrefs.prefs.edit().clear().commit()
        // FileProvider keeps its roots for the process, while each test has its own storage folder: it reads them again
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    override fun after() {
        server.shutdown()
        System.clearProperty("lordeza.api.url")
    }

    /** Lets the main thread run, in step with real time, until [done] holds (10 s at most). */
    fun waitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The next activity the app starts. */
    fun nextStartedActivity(): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return checkNotNull(intent) { "no activity was started" }
    }

    /** Logs seed user 9000000001 (id 1) in through the login screens (opened by [loginIntent]) and opens the HomeActivity they start. */
    fun loginAndOpenHome(loginIntent: Intent? = null): HomeActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(R.id.mobileNumberEditText).setText("9000000001")
        login.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(waitUntil { login.supportFragmentManager.findFragmentById(R.id.container) is LoginOtpFragment })
        login.findViewById<EditText>(R.id.otpEditText).setText(server.lastOtpFor("9000000001"))
        login.findViewById<View>(R.id.verifyOtpButton).performClick()
        val next = nextStartedActivity()
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    }

    /** A new number signs up through the login screens (its number is not verified then) and Home opens. */
    fun signUpAndOpenHome(phone: String): HomeActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.mobileNumberEditText).setText(phone)
        login.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(waitUntil { login.supportFragmentManager.findFragmentById(R.id.container) is LoginInformationFragment })
        login.findViewById<View>(R.id.femaleContainer).performClick()
        login.findViewById<EditText>(R.id.nameEditText).setText("Kiran")
        login.findViewById<View>(R.id.loginButton).performClick()
        return Robolectric.buildActivity(HomeActivity::class.java, nextStartedActivity()).setup().get()
    }

    /** The tab that Home's bottom bar shows now. */
    fun shownTab(home: HomeActivity): Fragment? =
        home.supportFragmentManager.fragments.firstOrNull { it.id == R.id.homeContainer && it.isVisible }

    fun homeFragment(home: HomeActivity): HomeFragment = (shownTab(home) as RootHomeFragment).homeFragment

    /** The feed page the Home tab shows now: 0 Following, 1 For you. */
    fun shownFeed(home: HomeActivity): HomeFeedFragment {
        val pager = homeFragment(home).requireView().findViewById<ViewPager2>(R.id.viewPager)
        return homeFragment(home).childFragmentManager.fragments.filterIsInstance<HomeFeedFragment>()
            .first { it.isHomeFeed == (pager.currentItem == 0) }
    }

    /** The row at [position] of [list], scrolled into view and laid out. */
    fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.scrollToPosition(position)
        var holder: RecyclerView.ViewHolder? = null
        assertTrue(waitUntil { list.findViewHolderForAdapterPosition(position)?.also { holder = it } != null })
        return holder!!
    }
}
