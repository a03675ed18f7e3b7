/*
 * Hosts the main screen: a bottom bar that switches among home, discover and profile tab fragments
 * inside one container, a side drawer of menu items, and routing of launch and new intents to a
 * tab or to another screen. A tab switch hides the current fragment and shows or adds the target,
 * and activeFragment records which one is visible; handleIntent sets it first. Pressing the
 * visible tab again unwinds that tab's inner back stack, and on home it also reloads the feeds.
 * Back presses close the drawer first, then pop back stacks, then return to home or finish. On
 * creation it registers the user with the push library, observes the view model's loading and
 * error streams, may show a one-time update prompt and starts the user analytics job.
 */
package com.lordeza.app.home

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.lordeza.app.R
import com.lordeza.app.discover.RootDiscoverFragment
import com.lordeza.app.discover.newdiscover.CategoryDetailActivity
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import app.home.listener.Refreshable
import com.lordeza.app.invite.InviteActivity
import com.lordeza.app.live.IndividualLiveTopicActivity
import com.lordeza.app.live.LiveTopicActivity
import com.lordeza.app.notification.NotificationActivity
import app.notification2.NotificationFragment
import com.lordeza.app.podcast.IndividualPodcastActivity
import com.lordeza.app.profile.activity.ProfileActivity
import app.profile.ui.RootProfileFragment
import app.share.BaseActivity
import app.util.AppPrefs
import app.home.BottomNavListener
import app.home.EmptyDialogClickListener
import app.home.LoginRedirectObserver
import app.home.RefreshListener
import app.home.RootHomeFragment
import app.home.UploadClickListener
import app.home.userAnalyticsJob
import unnamed.HomeMenuClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.OneSignal
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity(), Refreshable {
    /**
     * Request code checked in onRequestPermissionsResult; a full grant for it re-clicks the upload
     * button, so a permission request that should resume an upload must use this value.
     */
    val permissionRequestCode = 10

    /**
     * Each tab fragment is built on the first access of its property, and later accesses return
     * the same instance, which is what makes the comparisons against activeFragment work.
     */
    private val homeFragment: RootHomeFragment by lazy {
        RootHomeFragment()
    }
    private val discoverFragment: RootDiscoverFragment by lazy {
        RootDiscoverFragment()
    }
    val notificationFragment: NotificationFragment by lazy {
        NotificationFragment()
    }
    private val profileFragment: RootProfileFragment by lazy {
        // The profile fragment captures prefs.accessId when it is first built; a later change to
        // the stored id does not reach this instance.
        RootProfileFragment.newInstance(prefs.accessId, R.id.homeContainer)
    }
    /**
     * The tab fragment currently shown. The tab methods hide it before showing another, so
     * handleIntent must set it before any of them runs.
     */
    lateinit var activeFragment: Fragment
    /**
     * True for 800 ms after a repeat tap on the home tab. During that time further repeat taps
     * only clear its inner back stack and do not reload the feeds.
     */
    private var homeTapLocked = false

    val viewModel: HomeViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any restored state is discarded: the activity finishes and starts a fresh copy of
        // itself, so fragments and dialogs are never rebuilt from a saved bundle.
        if (savedInstanceState != null) {
            finish()
            startActivity(Intent(this, HomeActivity::class.java))
            return
        }

        setContentView(R.layout.activity_home)
        val accessId = prefs.accessId
        // Register the external user id now, or queue it until the library is ready.
        OneSignal.setExternalUserId(accessId)
        analyticsHelper.logScreen(this, "Home")
        prefs.referrerId = ""
        // Runs before the listeners are attached, so activeFragment is initialised and a tab is in
        // place before the user can tap the bottom bar.
        handleIntent(intent)
        // A null tint lets the bottom bar icons show their own drawable colours; setBottomBarStyle
        // switches between this and a white tint.
        bottomNavBar.itemIconTintList = null
        bottomNavBar.setOnNavigationItemSelectedListener(BottomNavListener(this))
        ugcFab?.setOnClickListener(UploadClickListener(this))
        viewModel.loading.observe(this, LoginRedirectObserver(this))
        viewModel.errors.observe(this) { showNetworkError() }

        // Each drawer item gets the same listener class with a distinct index, 0 to 3.
        privacyPolicy.setOnClickListener(HomeMenuClickListener(0, this))
        clearCache.setOnClickListener(HomeMenuClickListener(1, this))
        menuMakeLordeza.setOnClickListener(HomeMenuClickListener(2, this))
        logout.setOnClickListener(HomeMenuClickListener(3, this))
        val prefs = AppPrefs.prefs
        // The flag is cleared before the dialog is shown, so the prompt appears once each time the
        // flag is set, even if the user dismisses it.
        val isReUpdate = prefs.getBoolean("show_re_update_dialog", false)
        if (isReUpdate) {
            AppPrefs.prefs.edit().putBoolean("show_re_update_dialog", false).apply()
            val builder = AlertDialog.Builder(this)
            builder.setTitle("कृपया अपडेट करें")
            builder.setMessage("हमने आपका अनुभव बेहतर कर दिया है")
            // Update starts the analytics job and then opens the app's store page; if no app can
            // handle the market link, the exception is caught and nothing more happens.
            builder.setPositiveButton("अपडेट") {
                    _, _ -> viewModel.viewModelScope.launch {
                        userAnalyticsJob(viewModel)
                    }
                    try {
                        val uri = Uri.parse("market://details?id=$packageName")
                        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(myAppLinkToMarket)
                    } catch (e: ActivityNotFoundException) {

                    }
                }
            builder.setNegativeButton("अभी नहीं", EmptyDialogClickListener)
            val alert = builder.setCancelable(true).create()
            alert.show()
        }
        // Runs on every fresh creation, so if the user taps Update in the prompt above, the job is
        // launched a second time.
        viewModel.viewModelScope.launch {
            userAnalyticsJob(viewModel)
        }

    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Only if every permission in the request was granted is the upload button clicked
            // again.
            if ((grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }).not()) {
                // An empty grantResults array, as after an interrupted request, also lands here
                // because isNotEmpty fails first.
                showText("कृपया अनुमति दे")
            } else {
                // Re-clicking runs the upload listener again now that access is granted.
                ugcFab.callOnClick()
            }
        }
    }


    /**
     * True paints the bar in the podcast background colour with white icons; false restores a
     * white bar with the icons' own colours. Every tab method here passes false.
     */
    fun setBottomBarStyle(isFeatureEnabled: Boolean) {
        if (isFeatureEnabled) {
            bottomNavBar.setBackgroundColor(resources.getColor(R.color.podcast_background))
            bottomNavBar.itemIconTintList =
                ColorStateList.valueOf(Color.WHITE)
        } else {
            bottomNavBar.setBackgroundColor(Color.WHITE)
            bottomNavBar.itemIconTintList = null
        }
    }

    fun showHomeTab() {
        setBottomBarStyle(false)
        analyticsHelper.logBottomBarClick("Home")
        if (activeFragment == homeFragment) {
            // Same tab pressed again.
            // Refresh the feeds, then ignore further taps for 800 ms.
            if (homeTapLocked) {
                homeFragment.clearChildBackStack()
                return
            }
            homeFragment.clearChildBackStack()
            val homeInnerFragment = homeFragment.homeFragment
            // The inner fragment may be absent or not added, in which case only the back stack is
            // cleared before the lock is set.
            if (homeInnerFragment?.isAdded == true) {
                val adapter = homeInnerFragment.viewPagerAdapter
                adapter.homeFeed.value.scrollToTop()
                adapter.forYouFeed.value.scrollToTop()
                // Each feed page whose view exists reloads as a pull to refresh does.
                listOf(adapter.homeFeed.value, adapter.forYouFeed.value).filter { it.view != null }.forEach { RefreshListener(it).onRefresh() }
            }
            homeTapLocked = true
            // Handler() binds to the calling thread's looper, the main thread here. Example: taps
            // at 0 ms and 500 ms give one reload, and a tap at 900 ms gives another.
            android.os.Handler().postDelayed({ homeTapLocked = false }, 800)
            return
        }

        // Switching hides the old fragment instead of removing it, and no back stack entry is
        // added. Each tab keeps its views and state, and Back does not undo the switch.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(activeFragment)
        // The home fragment is registered under the same tag that handleIntent uses when it first
        // adds it. This lookup therefore finds it, and it is shown instead of being added twice.
        if (supportFragmentManager.findFragmentByTag("") == null) {
            transaction.add(R.id.homeContainer, homeFragment, "")
        } else {
            transaction.show(homeFragment)
        }
        transaction.commit()
        activeFragment = homeFragment
    }

    fun showDiscoverTab() {
        setBottomBarStyle(false)
        analyticsHelper.logBottomBarClick("Explore")
        if (activeFragment == discoverFragment) {
            // Same tab pressed again — return to the root of the tab
            discoverFragment.childFragmentManager.findFragmentById(R.id.rootDiscoverContainer)
            // Popping one entry at a time until the count reaches zero returns the tab to its
            // root. With nothing to pop, control falls through to the inner fragment read below.
            var backStackCount = discoverFragment.childFragmentManager.backStackEntryCount
            if (backStackCount > 0) {
                while (discoverFragment.childFragmentManager.backStackEntryCount > 0) {
                    discoverFragment.childFragmentManager.popBackStackImmediate()
                }
                return
            }
            // Reads the inner discover fragment; throws if it was never set.
            discoverFragment.discoverFragment
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(activeFragment)
        // The tag lookup decides between adding the fragment on the first visit and showing the
        // existing one on later visits.
        if (supportFragmentManager.findFragmentByTag("discover") == null) {
            transaction.add(R.id.homeContainer, discoverFragment, "discover")
        } else {
            transaction.show(discoverFragment)
        }
        transaction.commit()
        activeFragment = discoverFragment
    }

    fun showProfileTab() {
        setBottomBarStyle(false)
        analyticsHelper.logBottomBarClick("Profile")
        // The drawer is unlocked when profile is chosen. Of the methods here only selectHomeTab
        // locks it closed again, so other tab switches leave it unlocked.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        if (activeFragment === profileFragment) {
            // Tab already visible → handle internal back navigation
            if (profileFragment.isAdded) {
                while (profileFragment.childFragmentManager.backStackEntryCount > 0) {
                    profileFragment.childFragmentManager.popBackStackImmediate()
                }
            }
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(activeFragment)

        if (supportFragmentManager.findFragmentByTag("profile") == null) {
            transaction.add(R.id.homeContainer, profileFragment, "profile")
        } else {
            transaction.show(profileFragment)
        }

        transaction.commit()
        activeFragment = profileFragment
    }

    /**
     * Used by back navigation and refresh to return to home: it locks the drawer closed, marks the
     * home item in the bar, then shows the tab.
     */
    private fun selectHomeTab() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        bottomNavBar.setSelectedItemId(R.id.actionHome)
        showHomeTab()
    }



    fun handleIntent(intent: Intent?) {
        // A new placeholder is made on every call. The check at the end can therefore match only
        // on the first call, when activeFragment had not been set yet.
        val placeholderFragment = Fragment()
        if (!::activeFragment.isInitialized) {
            activeFragment = placeholderFragment
        }
        if (intent == null) return

        // Only the first matching extra, in this order, is acted on. An intent with both live and
        // live_id opens the topic list, and one with podcast_album_id and id opens the podcast.
        when {
            intent.hasExtra("discover") -> {
                // Only discover and edit_profile switch tabs here and so replace the placeholder.
                // After every other branch the home tab is added below.
                showDiscoverTab()
                val nav = findViewById<BottomNavigationView>(R.id.bottomNavBar)
                // Only the menu item's checked state changes here, to match the tab already shown
                // above.
                nav.menu.findItem(R.id.actionDiscover)?.isChecked = true
            }
            intent.hasExtra("external_url") -> {
                val url = intent.getStringExtra("external_url")!!
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
            }
            intent.hasExtra("create") -> {
                // Screen launches wait one second on the main looper. The lambdas capture this
                // intent and read its extras only when they run.
                Handler().postDelayed({ ugcFab.callOnClick() }, 1000)
            }
            intent.hasExtra("category_id") -> {
						 android.os.Handler().postDelayed({
							 val categoryId = intent.getStringExtra("category_id")!!
                    startActivity(FullScreenMusicActivity.createCategoryIntent(this, categoryId))
                }, 1000)
            }
            intent.hasExtra("user_id") -> {
						 android.os.Handler().postDelayed({
                    val userId = intent.getStringExtra("user_id")!!
                    startActivity(ProfileActivity.createIntent(this, userId))
                }, 1000)
            }
            intent.hasExtra("edit_profile") -> {
                // Stored in shared preferences before the switch; this method does not read it
                // back.
                AppPrefs.prefs.edit().putBoolean("edit_profile", true).apply()
                showProfileTab()
                val nav = findViewById<BottomNavigationView>(R.id.bottomNavBar)
                nav.menu.findItem(R.id.actionProfile)?.isChecked = true
            }
            intent.hasExtra("live") -> {
						 android.os.Handler().postDelayed({
                    startActivity(Intent(this, LiveTopicActivity::class.java))
                }, 1000)
            }
            intent.hasExtra("live_id") -> {
						 android.os.Handler().postDelayed({
                    val liveId = intent.getStringExtra("live_id")!!
                    val newIntent = Intent(this, IndividualLiveTopicActivity::class.java)
                    newIntent.putExtra("id", liveId)
                    newIntent.putExtra("title", "लाइव")
                    startActivity(newIntent)
                }, 1000)
            }
            intent.hasExtra("podcast_album_id") -> {
						 android.os.Handler().postDelayed({
                    val podcastId = intent.getStringExtra("podcast_album_id")!!
                    val newIntent = Intent(this, IndividualPodcastActivity::class.java)
                    newIntent.putExtra("id", podcastId)
                    startActivity(newIntent)
                }, 1000)
            }
            intent.hasExtra("id") -> {
						 android.os.Handler().postDelayed({
                    val idData = intent.getStringExtra("id") ?: ""
                    startActivity(FullScreenMusicActivity.createSingleContentIntent(this, idData))
                }, 1000)
            }
            intent.hasExtra("invite") -> {
						 android.os.Handler().postDelayed({
                    startActivity(Intent(this, InviteActivity::class.java))
                }, 1000)
            }
            intent.hasExtra("notification_screen") -> {
						 android.os.Handler().postDelayed({
                    startActivity(Intent(this, NotificationActivity::class.java))
                }, 1000)
            }
            intent.hasExtra("category_page") -> {
						 android.os.Handler().postDelayed({
                    val pageId = intent.getStringExtra("category_page")!!
                    startActivity(CategoryDetailActivity.createIntent(this, pageId))
                }, 1000)
            }
        }

        // First launch with no tab chosen by the intent: show the home tab
        if (activeFragment == placeholderFragment) {
            val transaction = supportFragmentManager.beginTransaction()
            // Added without hiding anything, since the placeholder was never placed in the
            // container.
            transaction.add(R.id.homeContainer, homeFragment, "")
            transaction.commit()
            activeFragment = homeFragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun refresh() {
        // Any exception from the tab switch is swallowed, so a refresh request never fails.
        runCatching {
            selectHomeTab()
        }
    }

    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)

        // 🔥 If drawer is open → close drawer
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
            return
        }

        // Activity-level back stack entries are handled before the tabs. The top fragment in the
        // container pops its own children first, so with one child entry open only that child
        // closes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.homeContainer)
            val childBackStackCount = currentFragment?.childFragmentManager?.backStackEntryCount ?: 0

            if (childBackStackCount > 0) {
                currentFragment?.childFragmentManager?.popBackStackImmediate()
            } else {
                supportFragmentManager.popBackStackImmediate()
            }
            return
        }

        // Branch values are read in order, and each lazy fragment is created on its first read, so
        // a back press can build tab fragments that were never shown.
        when (activeFragment) {
            homeFragment -> {
                if (homeFragment.childFragmentManager.backStackEntryCount > 0) {
                    homeFragment.childFragmentManager.popBackStackImmediate()
                } else {
                    finish()
                }
            }
            discoverFragment -> {
                if (discoverFragment.childFragmentManager.backStackEntryCount > 0) {
                    discoverFragment.childFragmentManager.popBackStackImmediate()
                } else {
                    selectHomeTab()
                }
            }
            notificationFragment -> {
                if (notificationFragment.childFragmentManager.backStackEntryCount > 0) {
                    notificationFragment.childFragmentManager.popBackStackImmediate()
                } else {
                    selectHomeTab()
                }
            }
            profileFragment -> {
                // Profile handles Back itself first; only when it reports nothing handled does
                // Back return home.
                if (!profileFragment.handleBackPressed()) {
                    selectHomeTab()
                }
            }
            else -> finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reuses the launch routing. Because activeFragment is already set, the home tab is not
        // added again.
        handleIntent(intent)
    }
}
