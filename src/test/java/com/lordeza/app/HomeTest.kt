/*
 * Drives the home screen end to end under Robolectric against the in-process server held by
 * AppTestRule. Every test logs in and opens HomeActivity, then acts through clicks, bottom-nav
 * selection or raw touch events. Each test then checks both the UI (feed ids, row texts,
 * visibilities, toasts, dialogs, started intents) and what the server recorded (follows, likes,
 * reports, posts, request paths). The feed helpers read a HomeFeedFragment's adapter and
 * RecyclerView, so they need its view to exist, which openForYou waits for. Network work ends
 * asynchronously, so checks after an action go through app.waitUntil, while waitUntil(n) { false }
 * just lets the app run for n ms.
 */
package com.lordeza.app

import android.app.AlertDialog
import android.content.Intent
import android.os.SystemClock
import androidx.drawerlayout.widget.DrawerLayout
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.ui.FeedAdapter
import app.home.HomeFeedFragment
import app.home.RootHomeFragment
import app.notification2.NotificationFragment
import app.profile.ui.RootProfileFragment
import app.util.AppPrefs
import com.google.android.exoplayer2.Player
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.OneSignal
import com.lordeza.app.discover.RootDiscoverFragment
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.comment.CommentActivity
import com.lordeza.app.likes.PostLikesActivity
import com.lordeza.app.login.LoginActivity
import com.lordeza.app.notification.NotificationActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.splash.SplashActivity
import com.lordeza.app.video.VideoPreviewActivity
import com.lordeza.stub.StubServer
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * requireView throws while the fragment has no view, so callers must already have waited for
     * the feed to show.
     */
    private fun list(feed: HomeFeedFragment): RecyclerView = feed.requireView().findViewById(R.id.homeRecyclerView)

    /** The post ids the feed lists, in order. */
    private fun ids(feed: HomeFeedFragment) = feed.feedAdapter.feedItems.map { it.id }

    /** The row of the post at [position], scrolled into view. */
    private fun row(feed: HomeFeedFragment, position: Int) = app.row(list(feed), position) as FeedAdapter.FeedViewHolder

    /** Opens home and waits for the For-you feed to show its posts. */
    private fun openForYou(): Pair<HomeActivity, HomeFeedFragment> {
        val home = app.loginAndOpenHome()
        // runCatching turns any throw during startup, before the shown feed or its adapter is
        // ready, into false, so waitUntil keeps polling instead of failing.
        assertTrue(app.waitUntil { runCatching { app.shownFeed(home).feedAdapter.feedItems.isNotEmpty() }.getOrDefault(false) })
        return home to app.shownFeed(home)
    }

    /** A new post by Ravi (id 2), newest of all, put on the server as if uploaded from elsewhere. */
    private fun addPostOnServer(id: String) = synchronized(app.server) {
        // The timestamp must be later than the other posts' for the reload tests to find this id
        // at the top; mutating posts under the server's lock keeps it from racing the server's own
        // reads.
        app.server.posts += mutableMapOf<String, Any?>("id" to id, "user_id" to "2", "category_id" to "10", "name" to "Evening",
            "title" to "Evening", "media" to "{base}media/post_$id.mp3", "image" to "{base}media/post_$id.png", "duration" to 20000.0,
            "content_type" to 1, "status" to 1, "timestamp" to "2024-01-08T18:00:00Z")
    }

    /**
     * Setting selectedItemId runs the navigation listener as a user's tap would; the condition
     * below is never true, so the wait lasts its full 300 ms and lets the tab switch finish.
     */
    private fun tap(home: HomeActivity, item: Int) {
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = item
        app.waitUntil(300) { false }
    }

    /** A finger's tap at the centre of [view] where it shows on the screen: the window hands it to what lies on top there. */
    private fun tapOnScreen(home: HomeActivity, view: View) {
        // Window coordinates match what decorView expects, so the centre is the top-left corner
        // plus half the size, e.g. (0, 400) and 100x60 gives (50, 430).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share one time, making a zero-length tap; unlike performClick, the window
        // routes it to whatever view lies on top at that point.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            MotionEvent.obtain(t, t, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
                .also { home.window.decorView.dispatchTouchEvent(it); it.recycle() }
        app.waitUntil(300) { false }
    }

    @Test
    fun homeOpensAfterLoginWithItsTabsAndBackReturnsHome() {
        val home = app.loginAndOpenHome()
        // The Home tab is the one shown first after login.
        assertTrue(app.waitUntil { app.shownTab(home) is RootHomeFragment })
        // The push stand-in holds the access id as its external user id.
        assertEquals("1", OneSignal::class.java.getDeclaredField("externalUserId").apply { isAccessible = true }.get(null))
        tap(home, R.id.actionDiscover)
        assertTrue(app.shownTab(home) is RootDiscoverFragment)
        tap(home, R.id.actionNotification)
        assertTrue(app.shownTab(home) is NotificationFragment)
        tap(home, R.id.actionProfile)
        assertTrue(app.shownTab(home) is RootProfileFragment)
        // From another tab, back returns to Home instead of finishing the activity.
        home.onBackPressed()
        app.waitUntil(300) { false }
        assertTrue(app.shownTab(home) is RootHomeFragment)
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Opening without animation completes at once; the listener is added afterwards so the
        // opening's own state changes don't count.
        drawer.openDrawer(Gravity.END, false)
        var settling = false
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                // Latches: once any STATE_SETTLING is seen, settling stays true.
                settling = settling || newState == DrawerLayout.STATE_SETTLING
            }
        })
        // Back with the drawer open starts closing it (Robolectric never ends the slide) and stays.
        home.onBackPressed()
        assertTrue(settling)
        assertFalse(home.isFinishing)
        drawer.closeDrawer(Gravity.END, false) // the end of the slide
        // With the drawer closed and Home shown, back finishes the activity.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun forYouListsEveryPostNewestFirstAndFollowingIsEmptyUntilAFollow() {
        val (home, forYou) = openForYou()
        // isHomeFeed is false for For you and true for Following, as the later waits on it show.
        assertFalse(forYou.isHomeFeed)
        // Newest first: 102 is the latest post, 100 the oldest.
        assertEquals(listOf("102", "101", "100"), ids(forYou))
        assertEquals("Morning #Poems", row(forYou, 0).titleText.text.toString())
        assertEquals("Asha", row(forYou, 0).username.text.toString())

        // The For you and Following headers belong to the home fragment, not to the feed fragment
        // beneath them.
        app.homeFragment(home).requireView().findViewById<View>(R.id.followingTextView).performClick()
        // Waiting for a feed/followed/ call as well ensures the empty state below answers a real
        // server reply.
        assertTrue(app.waitUntil { app.shownFeed(home).isHomeFeed && app.server.callsTo("feed/followed/").isNotEmpty() })
        val following = app.shownFeed(home)
        val empty = following.requireView().findViewById<View>(R.id.noResultsFound)
        assertTrue(app.waitUntil { empty.visibility == View.VISIBLE })
        assertTrue(ids(following).isEmpty())
        // The empty state's button takes the user back to For you.
        empty.findViewById<View>(R.id.followButton).performClick()
        assertTrue(app.waitUntil { !app.shownFeed(home).isHomeFeed })
    }

    @Test
    fun followingACreatorChangesTheFollowAndItsCountsAndTheFollowingFeed() {
        val (home, forYou) = openForYou()
        // Row 1 is post 101, whose creator is user 2, as the Follow record below shows.
        val rain = row(forYou, 1)
        assertEquals(View.VISIBLE, rain.followButton.visibility)
        rain.followButton.performClick()
        // The follow is recorded by user 1, the logged-in user, for user 2; the test matches every
        // field of the record.
        assertTrue(app.waitUntil { StubServer.Follow("1", 1, "2") in app.server.follows })
        val ravi = app.server.users.getValue("2")
        // A null viewer gives counts only; passing user 1 as viewer yields is_followed for that
        // user.
        assertEquals(1, app.server.creatorJson(ravi, null)["follower_count"])
        assertEquals(true, app.server.creatorJson(ravi, app.server.users["1"])["is_followed"])
        // The row is looked up again because the rebind after the follow swaps which button shows.
        assertTrue(app.waitUntil { row(forYou, 1).unfollowButton.visibility == View.VISIBLE })
        assertTrue(forYou.feedAdapter.feedItems[1].creator.isFollowed)

        // The next time Home opens, the Following feed holds the followed creator's post.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(app.waitUntil { runCatching { app.homeFragment(again).isResumed }.getOrDefault(false) })
        app.homeFragment(again).requireView().findViewById<View>(R.id.followingTextView).performClick()
        assertTrue(app.waitUntil { app.shownFeed(again).isHomeFeed && ids(app.shownFeed(again)) == listOf("101") })
        again.finish()

        // Switch back to For you first, so the unfollow click goes through the visible For you
        // rows.
        app.homeFragment(home).requireView().findViewById<View>(R.id.forYouTextView).performClick()
        assertTrue(app.waitUntil { !app.shownFeed(home).isHomeFeed })
        row(forYou, 1).unfollowButton.performClick()
        assertTrue(app.waitUntil { app.server.follows.isEmpty() })
        // The unfollow removes the only follow, so the count drops back to 0.
        assertEquals(0, app.server.creatorJson(ravi, null)["follower_count"])
    }

    @Test
    fun likingAPostReactsOnTheServerAndChangesTheCount() {
        val (_, forYou) = openForYou()
        val morning = row(forYou, 0)
        assertEquals("0", morning.likeCount.text.toString())
        morning.likeContainer.performClick()
        // A like is stored as a (user, post) pair.
        assertTrue(app.waitUntil { ("1" to "102") in app.server.likes })
        assertEquals("1", morning.likeCount.text.toString())
        assertTrue(forYou.feedAdapter.feedItems[0].isLiked)
        // The post JSON nests like_count inside its "count" map.
        assertEquals(1, (app.server.postJson(app.server.posts.first { it["id"] == "102" }, null)["count"] as Map<*, *>)["like_count"])

        // A second click on the same container toggles the like off.
        morning.likeContainer.performClick()
        assertTrue(app.waitUntil { app.server.likes.isEmpty() })
        assertEquals("0", morning.likeCount.text.toString())
    }

    @Test
    fun aPostsRowOpensItsCreatorItsLikersAndItsComments() {
        val (_, forYou) = openForYou()
        row(forYou, 1).username.performClick()
        // nextStartedActivity pops started intents in order, so each click's intent is read right
        // after it.
        val profile = app.nextStartedActivity()
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        // The extra key contains a space and must match exactly what ProfileActivity reads.
        assertEquals("2", profile.getStringExtra("user id"))

        row(forYou, 1).likeCount.performClick()
        assertEquals(PostLikesActivity::class.java.name, app.nextStartedActivity().component?.className)

        row(forYou, 1).commentContainer.performClick()
        val comments = app.nextStartedActivity()
        assertEquals(CommentActivity::class.java.name, comments.component?.className)
        assertEquals("101", comments.getStringExtra("content id"))
        // Opening these screens leaves the feed's order untouched.
        assertEquals(listOf("102", "101", "100"), ids(forYou))
    }

    @Test
    fun sharingAPostCountsTheShareOnTheServer() {
        val (_, forYou) = openForYou()
        row(forYou, 1).shareContainer.performClick()
        // A share increments share_count on the server's record of post 101.
        assertTrue(app.waitUntil { app.server.posts.first { it["id"] == "101" }["share_count"] == 1 })
    }

    @Test
    fun theShownPostStreamsFromTheServerATapTogglesPlayAndLeavingTheTabPausesTillTheUserScrollsOn() {
        val (home, forYou) = openForYou()
        // The adapter streams the shown post's audio from the server; a request for post 102's
        // file shows playback started.
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/post_102.mp3" } })
        val player = forYou.feedAdapter.getPlayer()
        assertTrue(player.playWhenReady)
        // A tap on the row toggles playWhenReady; a second tap restores it.
        row(forYou, 0).itemView.performClick()
        assertFalse(player.playWhenReady)
        row(forYou, 0).itemView.performClick()
        assertTrue(player.playWhenReady)
        // Leaving the Home tab pauses playback.
        tap(home, R.id.actionDiscover)
        assertFalse(player.playWhenReady)
        tap(home, R.id.actionHome)
        // Returning to Home alone does not resume; scrolling to the next post loads post 101's
        // audio and plays again.
        list(forYou).smoothScrollToPosition(1)
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/post_101.mp3" } })
        assertTrue(player.playWhenReady)
    }

    @Test
    fun deletingOwnPostAsksThenRemovesItOnTheServerAndInTheFeed() {
        val (home, forYou) = openForYou()
        val morning = row(forYou, 0)
        // Only the user's own post, 102, shows the delete icon.
        assertEquals(View.VISIBLE, morning.deleteIcon.visibility)
        assertEquals(View.GONE, row(forYou, 1).deleteIcon.visibility)
        // A finger on the icon (once the tutorial is tapped away) reaches it, not a button of the header drawn above the feed.
        tapOnScreen(home, forYou.requireView().findViewById(R.id.tutorialView))
        tapOnScreen(home, row(forYou, 0).deleteIcon)
        // No activity started, so the tap reached the icon and not a header button above it.
        assertEquals(null, shadowOf(home.application).peekNextStartedActivity())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The latest dialog is the delete confirmation; its positive button confirms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { app.server.posts.none { it["id"] == "102" } })
        assertTrue(app.waitUntil { ids(forYou) == listOf("101", "100") })
        // The exact toast shown after a successful delete.
        assertEquals("आपकी चर्चा सफलतापूर्वक डिलीट हो गयी है।", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedDeleteShowsTheNetworkErrorAndKeepsThePost() {
        val (home, forYou) = openForYou()
        // Requests whose path contains content/102/ now fail, so the delete call errors.
        app.server.down += "content/102/"
        // performClick bypasses what is drawn on top, so the tutorial needs no dismissal here.
        row(forYou, 0).deleteIcon.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.network_error) })
        // After the failure, both the feed and the server still hold post 102.
        assertEquals(listOf("102", "101", "100"), ids(forYou))
        assertTrue(app.server.posts.any { it["id"] == "102" })
    }

    @Test
    fun reportingAnotherUsersPostSendsTheReport() {
        val (home, forYou) = openForYou()
        // The options icon is hidden on the user's own post.
        assertEquals(View.GONE, row(forYou, 0).optionItem.visibility)
        val rain = row(forYou, 1)
        // A finger on the icon (once the tutorial is tapped away) opens the post's menu, not a header button's screen.
        tapOnScreen(home, forYou.requireView().findViewById(R.id.tutorialView))
        tapOnScreen(home, rain.optionItem)
        assertEquals(null, shadowOf(home.application).peekNextStartedActivity())
        // powerMenu is null until a menu is shown, hence the !!.
        val menu = forYou.feedAdapter.powerMenu!!
        assertTrue(menu.isShowing)
        // Menu item 1 records (reporter, post 101, 0); item 0 below records the author "2" with 1,
        // so item 1 reports the post and item 0 its creator.
        menu.listView.performItemClick(null, 1, 1)
        assertTrue(app.waitUntil { app.server.reports.isNotEmpty() })
        assertEquals(Triple("1", "101", 0), app.server.reports.single())
        // The exact toast shown once a report is sent.
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।" })

        row(forYou, 1).optionItem.performClick()
        forYou.feedAdapter.powerMenu!!.listView.performItemClick(null, 0, 0)
        assertTrue(app.waitUntil { app.server.reports.size == 2 })
        assertEquals(Triple("1", "2", 1), app.server.reports.last())

        // The bell above the feed still opens Notifications.
        tapOnScreen(home, app.homeFragment(home).requireView().findViewById(R.id.notificationsImageView))
        assertEquals(NotificationActivity::class.java.name, app.nextStartedActivity().component?.className)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAndPagingStopsAfterAnError() {
        // One post per page, so each page adds exactly one row.
        app.server.pageSize = 1
        val (home, forYou) = openForYou()
        assertEquals(listOf("102"), ids(forYou))
        // Reaching the list's end requests page 2, which appends 101.
        list(forYou).smoothScrollToPosition(1)
        assertTrue(app.waitUntil { ids(forYou) == listOf("102", "101") })
        assertTrue(app.server.callsTo("content/explore/").any { it.path.endsWith("?page=2") })

        // Explore calls now fail, so the next page's request ends in the network error toast.
        app.server.down += "content/explore/"
        list(forYou).smoothScrollToPosition(2)
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.network_error) })
        // Request count before the retry, so only later calls are checked.
        val calls = app.server.requests.size
        // Clearing the failure does not resume paging: scrolling away and back to the end makes no
        // new explore request and the feed keeps two posts.
        app.server.down.clear()
        list(forYou).smoothScrollToPosition(0)
        app.waitUntil(300) { false }
        list(forYou).smoothScrollToPosition(2)
        app.waitUntil(1_000) { false }
        assertEquals(listOf("102", "101"), ids(forYou))
        assertTrue(app.server.requests.drop(calls).none { it.path.contains("content/explore/") })
    }

    @Test
    fun logoutFromTheDrawerEndsTheSessionAndOpensLogin() {
        val home = app.loginAndOpenHome()
        // A logged-in user holds a server token, which logout must clear.
        val token = app.server.userByPhone("9000000001")!!.token
        assertTrue(token != null)
        home.findViewById<View>(R.id.logout).performClick()
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity().component?.className)
        assertTrue(home.isFinishing)
        // Logout clears the token on the server and the local session: logged-in flag false,
        // accessId empty.
        assertEquals(null, app.server.userByPhone("9000000001")!!.token)
        assertFalse(AppPrefs.isUserLoggedIn)
        assertEquals("", AppPrefs.accessId)
    }

    @Test
    fun aFailedLogoutShowsTheNetworkErrorAndKeepsTheSession() {
        val home = app.loginAndOpenHome()
        // Logout calls fail, so the session must survive.
        app.server.down += "auth/logout/"
        home.findViewById<View>(R.id.logout).performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.network_error) })
        assertFalse(home.isFinishing)
        assertTrue(AppPrefs.isUserLoggedIn)
        // The server token stays, as the logout never succeeded.
        assertTrue(app.server.userByPhone("9000000001")!!.token != null)
    }

    @Test
    fun theDrawerOpensThePrivacyPageClearsTheCacheAndOpensTheVideoPreview() {
        val home = app.loginAndOpenHome()
        home.findViewById<View>(R.id.privacyPolicy).performClick()
        // The privacy entry starts a view intent for the privacy page's address.
        assertEquals("https://app.example/privacy", app.nextStartedActivity().dataString)

        // A file placed in the cache dir before clearing; the clear must delete it.
        val cached = File(home.cacheDir, "old.tmp").apply { writeText("x") }
        home.findViewById<View>(R.id.clearCache).performClick()
        // The exact toast shown after the cache is cleared.
        assertEquals("कैश क्लियर हो गया है", ShadowToast.getTextOfLatestToast())
        assertFalse(cached.exists())

        home.findViewById<View>(R.id.menuMakeLordeza).performClick()
        // The drawer's create entry opens VideoPreviewActivity.
        assertEquals(VideoPreviewActivity::class.java.name, app.nextStartedActivity().component?.className)
    }

    @Test
    fun forYouShowsItsTutorialOnceAndTheHeadersFollowThePage() {
        val (home, forYou) = openForYou()
        val tutorial = forYou.requireView().findViewById<View>(R.id.tutorialView)
        // The tutorial overlay shows on the first For you visit and a click hides it.
        assertEquals(View.VISIBLE, tutorial.visibility)
        tutorial.performClick()
        assertEquals(View.GONE, tutorial.visibility)

        val header = app.homeFragment(home).requireView()
        val following = header.findViewById<TextView>(R.id.followingTextView)
        val forYouHeader = header.findViewById<TextView>(R.id.forYouTextView)
        // The selected header's text is drawn larger than the other's.
        assertTrue(forYouHeader.textSize > following.textSize)
        following.performClick()
        assertTrue(app.waitUntil { following.textSize > forYouHeader.textSize })

        // A new HomeActivity still hides the tutorial, so its dismissal is remembered beyond the
        // first activity.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(app.waitUntil { runCatching { app.shownFeed(again).feedAdapter.feedItems.isNotEmpty() }.getOrDefault(false) })
        assertEquals(View.GONE, app.shownFeed(again).requireView().findViewById<View>(R.id.tutorialView).visibility)
        again.finish()
    }

    @Test
    fun userAnalyticsStoresThePhoneNumberAndTheVerifiedFlag() {
        app.loginAndOpenHome()
        assertTrue(app.waitUntil { AppPrefs.prefs.getString("phone_number", null) == "9000000001" })
        assertTrue(app.server.callsTo("analytics/user/").isNotEmpty())
        assertTrue(AppPrefs.prefs.getBoolean("is_number_verified", false))
    }

    @Test
    fun aRecommendedVersionAboveTheAppsPromptsForTheUpdateOnHomeOnce() {
        // A recommended version above the app's own triggers the update prompt.
        app.server.config["recommended_version"] = 22
        // Home is opened from the intent the splash starts, so the prompt comes on the path a real
        // launch takes.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val home = app.loginAndOpenHome(app.nextStartedActivity())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("कृपया अपडेट करें", shadowOf(dialog).title.toString())
        assertEquals("हमने आपका अनुभव बेहतर कर दिया है", shadowOf(dialog).message.toString())
        // The prompt clears show_re_update_dialog once shown, which is why the second Home below
        // shows none.
        assertFalse(AppPrefs.prefs.getBoolean("show_re_update_dialog", true))
        // Opening Home runs the user analytics job once.
        assertTrue(app.waitUntil { app.server.callsTo("analytics/user/").size == 1 })

        // "Update" opens the app's store page and runs the user analytics job again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val store = app.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Update opens the store page for this package.
        assertEquals("market://details?id=${home.packageName}", store.dataString)
        assertTrue(app.waitUntil { app.server.callsTo("analytics/user/").size == 2 })

        // The next Home shows no prompt.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Identity check: the latest dialog is still the first one, so the new Home created none.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog)
        again.finish()
    }

    @Test
    fun reTappingHomeReloadsTheFeedWithAPostAddedSince() {
        val (home, forYou) = openForYou()
        addPostOnServer("103")
        // Explore call count before the re-tap, to check that exactly one reload request follows.
        val calls = app.server.callsTo("content/explore/").size
        // Selecting the already-selected Home item reloads the feed.
        tap(home, R.id.actionHome)
        assertTrue(app.waitUntil { ids(forYou) == listOf("103", "102", "101", "100") })
        assertEquals(calls + 1, app.server.callsTo("content/explore/").size)
        // The new post's title gains a hashtag suffix, as the other posts' do.
        assertEquals("Evening #Stories", row(forYou, 0).titleText.text.toString())
    }

    @Test
    fun pullingAFeedDownReloadsItWithAPostAddedSince() {
        val (_, forYou) = openForYou()
        addPostOnServer("103")
        val swipe = forYou.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        assertTrue(swipe.isEnabled)
        // SwipeRefreshLayout calls its listener when the pull's spinner animation ends; the test calls it as the layout does.
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // 300 ms of latency leaves time to see the layout disabled while the reload runs.
        app.server.latencyMillis = 300
        listener.onRefresh()
        assertFalse(swipe.isEnabled)
        assertTrue(app.waitUntil { ids(forYou) == listOf("103", "102", "101", "100") })
        // Once loaded, the layout is enabled again and its spinner stops.
        assertTrue(swipe.isEnabled)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aPostPlayedAgainAfterTheCommentsPausedItKeepsTheReloadedFeedPlaying() {
        val (_, forYou) = openForYou()
        val player = forYou.feedAdapter.getPlayer()
        // Opening comments pauses the player; a tap on the row resumes it.
        row(forYou, 0).commentContainer.performClick()
        assertFalse(player.playWhenReady)
        row(forYou, 0).itemView.performClick()
        assertTrue(player.playWhenReady)
        addPostOnServer("103")
        val swipe = forYou.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Post 103's audio being fetched shows the reloaded feed's first post is the one playing.
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/post_103.mp3" } })
        assertTrue(player.playWhenReady)
    }

    @Test
    fun thePlayIconFollowsThePlayerOnThePostsAudioFromTheServer() {
        val (_, forYou) = openForYou()
        val player = forYou.feedAdapter.getPlayer()
        // STATE_READY means the audio is loaded and its duration known.
        assertTrue(app.waitUntil { player.playbackState == Player.STATE_READY })
        // The server's silent MP3 for post 102 is as long as the post says (25 s, in frames of 36 ms).
        assertEquals(25_000.0, player.duration.toDouble(), 36.0)
        val morning = row(forYou, 0)
        // The play button turns invisible while the audio plays.
        assertTrue(app.waitUntil { player.isPlaying && morning.playButton.visibility == View.INVISIBLE })
        assertEquals(View.GONE, morning.progressInFullScreen.visibility)
        // Position taken before a 500 ms wait must have advanced, so the audio is really
        // progressing.
        val at = player.currentPosition
        app.waitUntil(500) { false }
        assertTrue(player.currentPosition > at)

        // A tap on the row pauses and brings back the play button; clicking that button resumes.
        morning.itemView.performClick()
        assertTrue(app.waitUntil { morning.playButton.visibility == View.VISIBLE })
        assertFalse(player.isPlaying)
        morning.playButton.performClick()
        assertTrue(app.waitUntil { player.isPlaying && morning.playButton.visibility == View.INVISIBLE })
    }
}
