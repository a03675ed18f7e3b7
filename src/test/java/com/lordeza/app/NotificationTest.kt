/*
 * Robolectric tests of the notification list, its row clicks, pushes and deep links, run against
 * AppTestRule's stub server. OtherUser logs a second user in through the server's HTTP routes with
 * its own OkHttp client, so the likes, follows and comments it makes reach the server just as the
 * app's calls do, and the app then reads them back as notifications. openNotificationTab selects
 * the bottom-bar tab and waits until the NotificationFragment is resumed and its view model holds
 * a value. The small helpers then read that fragment or drive it, and the outcome of each click is
 * checked through the next started intent or the fragment shown in the tab's container.
 */
package com.lordeza.app

import app.comment.model.CommentResult
import com.lordeza.app.comment.CommentActivity
import com.lordeza.app.comment.ReplyActivity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.model.FeedResult
import app.home.HomeFragment
import app.notification.NotificationFragment
import app.profile.ui.ProfileFragment
import app.util.DeepLinkNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.login.LoginActivity
import com.lordeza.app.notification.NotificationActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.splash.SplashActivity
import com.lordeza.stub.StubServer.Follow
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule
    val app = AppTestRule()

    /** Seed user 2 (Ravi) as another phone would be: logged in through the server's login routes; calls the server as Ravi. */
    private inner class OtherUser(phone: String = "9000000002") {
        // A client of its own, apart from the app's, so these calls come from a second user.
        private val http = OkHttpClient()
        // Empty until the login reply arrives; the first call still sends the header with this
        // empty value.
        private var id = ""
        private var token: String? = null

        // The order matters: login returns the access id, and the code call then sends it along
        // with the code the server last issued for this phone, which returns the token.
        init {
            id = call("POST", "auth/login/", """{"phone_number":"$phone"}""").getString("Access-ID")
            token = call("POST", "auth/otp/", """{"otp":"${app.server.lastOtpFor(phone)}"}""").getString("Auth-Token")
        }

        // Puts the path under api/v1/ on the server's base URL, sends the JSON body with the
        // access id and, once known, the token, and parses the reply as a JSON object; use closes
        // the response after reading.
        fun call(method: String, path: String, body: String = "{}"): JSONObject {
            val req = Request.Builder().url(app.server.baseUrl + "api/v1/" + path)
                .method(method, body.toRequestBody("application/json".toMediaType()))
                .header("Access-ID", id).apply { token?.let { header("Auth-Token", it) } }
                .build()
            return http.newCall(req).execute().use { JSONObject(it.body!!.string()) }
        }

        /** A new number gives its name, as the app's sign-up screen does. */
        fun signUp(name: String) { token = call("PUT", "auth/login/", """{"name":"$name","gender":"M"}""").getString("API-KEY") }

        fun like(postId: String) = call("POST", "content/$postId/react/?type=0")
        fun follow(userId: String) = call("POST", "follow/$userId/?type=1")
    }

    /**
     * Depth first over the whole fragment tree, so fragments nested in child managers are found
     * too; the tab holds its list as a child.
     */
    private fun <T : Fragment> all(fm: FragmentManager, type: Class<T>): List<T> =
        fm.fragments.flatMap { listOfNotNull(type.takeIf { t -> t.isInstance(it) }?.cast(it)) + all(it.childFragmentManager, type) }

    /** Home (seed user 1's unless [home] is given), then the bottom bar's notification tab, once its list has loaded. */
    private fun openNotificationTab(home: HomeActivity = app.loginAndOpenHome()): Pair<HomeActivity, NotificationFragment> {
        // Setting the selected id runs the bar's listener as a tap would.
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.actionNotification
        var list: NotificationFragment? = null
        // Ready means resumed with a value in the live data, even an empty list; list is assigned
        // inside the lambda so the fragment it found can be returned.
        assertTrue(app.waitUntil {
            list = all(home.supportFragmentManager, NotificationFragment::class.java).firstOrNull()
            list?.isResumed == true && list!!.notificationViewModel.notifications.value != null
        })
        return home to list!!
    }

    private fun rows(list: NotificationFragment) = list.requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)

    /**
     * Read from the adapter's data, not from the views, so rows that are not bound still count.
     */
    private fun texts(list: NotificationFragment) = list.requireAdapter().notifications.map { "${it.sender?.username} ${it.message}" }

    private fun row(list: NotificationFragment, position: Int) = app.row(rows(list), position)

    /** A pull on the list: SwipeRefreshLayout calls its listener when the spinner's animation ends; the test calls it as the layout does. */
    private fun pull(list: NotificationFragment): SwipeRefreshLayout {
        // The spinner is turned on first, as a real pull would do, so the test can check that the
        // refresh turns it off again.
        val swipe = list.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return swipe
    }

    @Test
    fun theNotificationTabListsWhoLikedAndFollowedWithFurtherPages() {
        val ravi = OtherUser()
        ravi.like("100")
        ravi.follow("1")
        // Two notifications at one per page makes two pages, and the follow comes first because it
        // is the newer.
        app.server.pageSize = 1
        val (_, list) = openNotificationTab()
        // The first page holds the newest; the list's end asks for the next page.
        assertTrue(app.waitUntil { list.requireAdapter().notifications.size == 2 })
        assertEquals(listOf("ravi ने आपको फॉलो किया", "ravi ने आपकी पोस्ट पसंद की"), texts(list))
        // The list's end asked the server for the second page.
        assertTrue(app.server.callsTo("notifications/").any { it.path.contains("page=2") })
        val message = row(list, 0).itemView.findViewById<TextView>(R.id.message)
        assertEquals("ravi ने आपको फॉलो किया", message.text.toString())
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.noNotificationsLayout).visibility)
    }

    @Test
    fun pullingTheListDownShowsANotificationAddedSince() {
        val (_, list) = openNotificationTab()
        // Nothing has happened yet, so the empty view shows.
        assertEquals(View.VISIBLE, list.requireView().findViewById<View>(R.id.noNotificationsLayout).visibility)
        OtherUser().follow("1")
        val swipe = pull(list)
        // Done means the new follow is listed and the layout is enabled again.
        assertTrue(app.waitUntil { texts(list) == listOf("ravi ने आपको फॉलो किया") && swipe.isEnabled })
        assertFalse(swipe.isRefreshing)
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.noNotificationsLayout).visibility)
    }

    @Test
    fun aFailedRefreshEndsTheSpinnerAndTheNextPullLoadsAgain() {
        OtherUser().follow("1")
        val (_, list) = openNotificationTab()
        assertTrue(app.waitUntil { list.requireAdapter().notifications.size == 1 })
        // The route fails and replies take 300 ms, which leaves time to see the layout disabled
        // before the failure arrives.
        app.server.down += "notifications/"
        app.server.latencyMillis = 300
        val swipe = pull(list)
        // While the refresh is running the layout is disabled, so a second pull cannot start.
        assertFalse(swipe.isEnabled)
        assertTrue(app.waitUntil { swipe.isEnabled })
        assertFalse(swipe.isRefreshing)
        // With the route back, the next pull has to load again after the failure.
        app.server.down -= "notifications/"
        pull(list)
        assertTrue(app.waitUntil { texts(list) == listOf("ravi ने आपको फॉलो किया") })
    }

    @Test
    fun theHomeBellOpensTheNotificationScreenWhichSaysWhenThereAreNone() {
        val home = app.loginAndOpenHome()
        var feeds: HomeFragment? = null
        // also keeps the fragment it finds, and the wait ends once that fragment is resumed.
        assertTrue(app.waitUntil { all(home.supportFragmentManager, HomeFragment::class.java).firstOrNull()?.also { feeds = it }?.isResumed == true })
        feeds!!.requireView().findViewById<View>(R.id.notificationsImageView).performClick()
        val next = app.nextStartedActivity()
        assertEquals(NotificationActivity::class.java.name, next.component?.className)
        // Built from the started intent, so the screen gets the same extras.
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, next).setup().get()
        val list = screen.supportFragmentManager.findFragmentById(R.id.notificationContainer) as NotificationFragment
        assertTrue(app.waitUntil { list.requireView().findViewById<View>(R.id.noNotificationsLayout).visibility == View.VISIBLE })
        assertEquals(0, rows(list).adapter!!.itemCount)
    }

    @Test
    fun aFollowRowOpensTheFollowersProfileInTheTabAndBackReturnsToTheWholeList() {
        val ravi = OtherUser()
        ravi.like("100")
        ravi.follow("1")
        app.server.pageSize = 1
        val (home, list) = openNotificationTab()
        assertTrue(app.waitUntil { list.requireAdapter().notifications.size == 2 })
        // Row 0 is the follow, the newer of the two.
        row(list, 0).itemView.performClick()
        val host = home.notificationFragment
        var profile: ProfileFragment? = null
        assertTrue(app.waitUntil {
            profile = host.childFragmentManager.findFragmentById(R.id.notificationContainer) as? ProfileFragment
            profile?.profileData != null
        })
        // The profile is given the follower's id under user id.
        assertEquals("2", profile!!.requireArguments().getString("user id"))
        profile!!.requireView().findViewById<View>(R.id.followButton).performClick()
        // The follow button on the profile made the server record this follow.
        assertTrue(app.waitUntil { Follow("1", 1, "2") in app.server.follows })
        // Back pops the profile off the tab's child manager and shows the list again.
        home.onBackPressed()
        var back: NotificationFragment? = null
        assertTrue(app.waitUntil {
            back = host.childFragmentManager.findFragmentById(R.id.notificationContainer) as? NotificationFragment
            back?.isResumed == true
        })
        assertTrue(home.notificationFragment.isVisible)
        // The list's view comes back with all its rows as the server now has them, the follow made on the profile included.
        assertTrue(app.waitUntil { texts(back!!) == listOf("ravi ने आपको फॉलो किया", "ravi ने आपकी पोस्ट पसंद की") })
        // Row 0 now shows unfollow, since user 1 has followed back.
        assertEquals(View.VISIBLE, row(back!!, 0).itemView.findViewById<View>(R.id.unFollowButton).visibility)
    }

    @Test
    fun aLikeRowOpensThatPostInTheFullScreenPlayer() {
        OtherUser().like("100")
        val (_, list) = openNotificationTab()
        row(list, 0).itemView.performClick()
        val next = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, next.component?.className)
        // A like row passes the post itself as a parcelable, under the single_object flag.
        assertEquals("single_object", next.getStringExtra("flag"))
        @Suppress("DEPRECATION")
        assertEquals("100", (next.getParcelableExtra<FeedResult>("obj"))!!.id)
    }

    @Test
    fun theSendersPictureOpensTheSendersProfileInTheTab() {
        OtherUser().like("100")
        val (home, list) = openNotificationTab()
        row(list, 0).itemView.findViewById<View>(R.id.userImage).performClick()
        var profile: ProfileFragment? = null
        assertTrue(app.waitUntil {
            profile = home.notificationFragment.childFragmentManager.findFragmentById(R.id.notificationContainer) as? ProfileFragment
            profile?.profileData != null
        })
        assertEquals("2", profile!!.requireArguments().getString("user id"))
    }

    @Test
    fun aCommentRowOpensThatCommentAndAReplyRowOpensTheRepliedComment() {
        val other = OtherUser()
        // The id from the reply is the one the comment screen must be given.
        val commentId = other.call("POST", "comment/100/", """{"comment_text":"Nice well"}""").getJSONObject("comment").getString("id")
        other.call("POST", "comment/301/", """{"comment_text":"Same here"}""") // a reply to seed user 1's comment 301
        val (_, list) = openNotificationTab()
        // Row 1 is the comment on post 100, and row 0 is the newer reply.
        row(list, 1).itemView.performClick()
        val comment = app.nextStartedActivity()
        assertEquals(CommentActivity::class.java.name, comment.component?.className)
        assertEquals(commentId, comment.getStringExtra("comment id"))
        row(list, 0).itemView.performClick()
        val reply = app.nextStartedActivity()
        assertEquals(ReplyActivity::class.java.name, reply.component?.className)
        @Suppress("DEPRECATION")
        assertEquals("301", reply.getParcelableExtra<CommentResult>("comment obj")!!.id)
    }

    @Test
    fun aNewUsersFollowAndCommentOnANewUsersPostShowItsUsernameAndTheCommentRowOpensTheComment() {
        // A brand-new user owns nothing yet, so a post of its own is added next.
        val home = app.signUpAndOpenHome("9111111117")
        val me = app.server.userByPhone("9111111117")!!.id
        // Added while holding the server's monitor; the post belongs to the new user, so a comment
        // on it notifies that user.
        synchronized(app.server) {
            app.server.posts += mutableMapOf<String, Any?>("id" to "950", "user_id" to me, "category_id" to "10", "name" to "First",
                "title" to "First", "media" to "{base}media/post_950.mp3", "image" to "{base}media/post_950.png", "duration" to 3000.0,
                "content_type" to 1, "status" to 1, "timestamp" to "2024-02-01T18:00:00Z")
        }
        // Signing up gives this second new user a name, which its rows then show as a username.
        val dev = OtherUser("9111111118").apply { signUp("Dev") }
        dev.follow(me)
        val commentId = dev.call("POST", "comment/950/", """{"comment_text":"Welcome"}""").getJSONObject("comment").getString("id")
        val (_, list) = openNotificationTab(home)
        assertTrue(app.waitUntil { list.requireAdapter().notifications.size == 2 })
        // Newest first: the comment came after the follow.
        assertEquals(listOf("dev ने कमेंट किया", "dev ने आपको फॉलो किया"), texts(list))
        row(list, 0).itemView.performClick()
        val comment = app.nextStartedActivity()
        assertEquals(CommentActivity::class.java.name, comment.component?.className)
        assertEquals(commentId, comment.getStringExtra("comment id"))
    }

    @Test
    fun followingBackFromAFollowRowFollowsOnTheServerAndSwapsTheButtons() {
        OtherUser().follow("1")
        val (_, list) = openNotificationTab()
        val holder = row(list, 0)
        val follow = holder.itemView.findViewById<Button>(R.id.followButton)
        val unfollow = holder.itemView.findViewById<Button>(R.id.unFollowButton)
        assertEquals(View.VISIBLE, follow.visibility)
        follow.performClick()
        // The button's click made the server record the follow.
        assertTrue(app.waitUntil { Follow("1", 1, "2") in app.server.follows })
        assertEquals(View.GONE, follow.visibility)
        assertEquals(View.VISIBLE, unfollow.visibility)
        // The adapter's data is updated along with the buttons.
        assertEquals(true, list.requireAdapter().notifications[0].isFollowed)
    }

    @Test
    fun aPushIsShownOnceAndTappingItOpensWhatItsDataNames() {
        app.loginAndOpenHome()
        val context = RuntimeEnvironment.getApplication()
        val push = OSNotificationPayload().apply {
            title = "नया फॉलोअर"
            body = "ravi ने आपको फॉलो किया"
            additionalData = JSONObject("""{"user_id":"2"}""")
            bigPicture = app.server.baseUrl + "media/dp_2.png"
        }
        // Posts the payload as a push arriving would and returns the id of the notification shown.
        val id = OneSignal.receivePush(context, push)
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertEquals(1, manager.allNotifications.size)
        // Shown with custom_push: title, text and the picture.
        val shown = manager.getNotification(id).contentView.apply(context, FrameLayout(context))
        assertEquals("नया फॉलोअर", shown.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("ravi ने आपको फॉलो किया", shown.findViewById<TextView>(R.id.text).text.toString())
        assertNotNull(shown.findViewById<ImageView>(R.id.image).drawable)
        // A one-second wait on a condition that never holds lets any later duplicate appear before
        // the count is checked again.
        app.waitUntil(1000) { false }
        assertEquals(1, manager.allNotifications.size)
        // Opening the push starts home with the data's user_id, home then starts the profile, and
        // the notification is cleared.
        OneSignal.openPush(context, id)
        val homeIntent = app.nextStartedActivity()
        assertEquals(HomeActivity::class.java.name, homeIntent.component?.className)
        assertEquals("2", homeIntent.getStringExtra("user_id"))
        Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup()
        assertEquals(ProfileActivity::class.java.name, app.nextStartedActivity().component?.className)
        assertEquals(0, manager.allNotifications.size)
    }

    @Test
    fun aLinkOpenedWhileLoggedOutGoesToTheSplashScreen() {
        // No one is logged in here, so the link falls back to the splash screen.
        DeepLinkNavigator.navigate(RuntimeEnvironment.getApplication(), JSONObject("""{"user_id":"2"}"""))
        assertEquals(SplashActivity::class.java.name, app.nextStartedActivity().component?.className)
    }

    @Test
    fun anInviteLinkThatOpensTheAppKeepsTheInviterAsTheNewUsersReferrer() {
        // The outer link carries the encoded invite address in its link parameter, with the
        // inviter's id as invitedBy.
        val link = Uri.parse("https://links.example/?link=" + Uri.encode("https://share.example/invite?invitedBy=2"))
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        val next = app.nextStartedActivity()
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        login.findViewById<EditText>(R.id.mobileNumberEditText).setText("9000000009")
        login.findViewById<View>(R.id.loginButton).performClick()
        // The login call creates the user, and the server keeps the inviter's id as its referrer.
        assertTrue(app.waitUntil { app.server.userByPhone("9000000009") != null })
        assertEquals("2", app.server.userByPhone("9000000009")!!.referrerId)
    }

    @Test
    fun aContentLinkOpensHomeAndThenThatPostInThePlayer() {
        app.loginAndOpenHome()
        // A link naming a post id goes through home first, and home then opens the player for that
        // id.
        DeepLinkNavigator.navigate(RuntimeEnvironment.getApplication(), JSONObject("""{"id":"100"}"""))
        val homeIntent = app.nextStartedActivity()
        assertEquals(HomeActivity::class.java.name, homeIntent.component?.className)
        Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup()
        val next = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, next.component?.className)
        assertEquals("single_content", next.getStringExtra("flag"))
        assertEquals("100", next.getStringExtra("id"))
    }

    @Test
    fun aNotificationScreenLinkOpensTheNotificationList() {
        OtherUser().like("100")
        app.loginAndOpenHome()
        // A link with the notification-screen flag makes home open the notification screen, which
        // lists the earlier like.
        DeepLinkNavigator.navigate(RuntimeEnvironment.getApplication(), JSONObject("""{"notification_screen":true}"""))
        val homeIntent = app.nextStartedActivity()
        Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup()
        val next = app.nextStartedActivity()
        assertEquals(NotificationActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, next).setup().get()
        val list = screen.supportFragmentManager.findFragmentById(R.id.notificationContainer) as NotificationFragment
        assertTrue(app.waitUntil { texts(list) == listOf("ravi ने आपकी पोस्ट पसंद की") })
    }
}
