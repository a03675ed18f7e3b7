/*
 * Robolectric tests that drive the coins, redeem, invite wallet, referral friends and invite
 * screens against the stub server that AppTestRule starts fresh for each test. Each test first
 * sets the server's knobs (pageSize, latencyMillis, config), because the screens read them when
 * they load. It then logs in, opens a screen with Robolectric and polls with waitUntil until the
 * views show the server's data. Assertions check both the views and what the server recorded
 * (callsTo, wallets, redeems, follows, contacts). coinsScreen and walletScreen return controllers
 * so that a test can recreate the activity, and PhoneContacts stands in for the phone's contacts
 * provider.
 */
package com.lordeza.app

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.coin.InviteWalletFragment
import app.follow.adapter.FriendsAdapter
import app.follow.adapter.NewTasksAdapter
import com.lordeza.app.coin.CoinItem
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.splash.SplashActivity
import com.lordeza.stub.StubServer.Follow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import referral.friends.ReferralFriendsFragment
import app.coin.CoinTaskListFragment
import app.follow.adapter.CoinTaskAdapter
import com.google.android.material.tabs.TabLayout
import com.lordeza.app.coin.CoinActivity
import com.lordeza.app.coin.CoinTermsScreen
import com.lordeza.app.coin.RedeemCoinActivity
import com.lordeza.app.invite.InviteActivity
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoinTest {
    /**
     * The rule's before() runs ahead of each test, so every test starts with a new server, cleared
     * prefs and the seed balance of 500 coins that coinsScreen waits for.
     */
    @get:Rule
    val app = AppTestRule()

    /** The phone's contacts (Phone rows: display name, number), as the contacts provider serves them. */
    class PhoneContacts : ContentProvider() {
        // Rows live only in this provider instance, and each test registers its own with
        // setupContentProvider.
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        // The values are copied into a new ContentValues, so later edits by the caller do not
        // change stored rows. The passed uri is returned as is, not a row uri.
        override fun insert(uri: Uri, values: ContentValues?): Uri? { rows += ContentValues(values); return uri }
        // Selection, args and sort are ignored: every query returns all rows sorted by display
        // name. With Zoya inserted before Amit, Amit's row still comes first.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // A null projection falls back to the two Phone columns. A column a row lacks yields
            // null from r.get.
            val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)
            return MatrixCursor(columns).apply {
                rows.sortedBy { it.getAsString(Phone.DISPLAY_NAME) }.forEach { r -> addRow(columns.map { r.get(it) }) }
            }
        }
        // No MIME type is reported, and delete and update always report zero rows changed.
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The coins screen as the app opens it (DeepLinkNavigator's `coin` link: CoinActivity with "move_to"), once the balance shows. */
    private fun openCoins(moveTo: Int = 0): CoinActivity = coinsScreen(moveTo).get()

    /**
     * The screen is built with the Intent that Home would send, so "move_to" picks the pager page;
     * moveTo 1 gives currentItem 1 at 359.
     */
    private fun coinsScreen(moveTo: Int = 0): ActivityController<CoinActivity> {
        val home = app.loginAndOpenHome()
        val screen = Robolectric.buildActivity(CoinActivity::class.java,
            Intent(home, CoinActivity::class.java).putExtra("move_to", moveTo)).setup()
        // The coin text reads "500" only after the balance request returns. waitUntil gives false
        // after 10 s, and assertTrue then fails.
        assertTrue(app.waitUntil { screen.get().findViewById<TextView>(R.id.coinText).text.toString() == "500" })
        return screen
    }

    /** The task page of [type] that the coins screen's pager shows (or keeps beside the shown one). */
    private fun taskList(coins: CoinActivity, type: Int): CoinTaskListFragment {
        // Only pages the ViewPager currently holds as child views can be found. If none carries
        // that "flag", first throws, which is why callers wrap this in runCatching while a page is
        // still loading.
        val pager = coins.findViewById<ViewPager>(R.id.coinViewPager)
        return (0 until pager.childCount).map { FragmentManager.findFragment<CoinTaskListFragment>(pager.getChildAt(it)) }
            .first { it.requireArguments().getInt("flag") == type }
    }

    /**
     * Descriptions come back in adapter order, so comparing with a list also catches duplicates
     * and reordering.
     */
    private fun tasks(list: CoinTaskListFragment) =
        (list.requireView().findViewById<RecyclerView>(R.id.coinTaskRecylerView).adapter as CoinTaskAdapter).items.map { it.description }

    /** The redeem form, opened from the coins screen's withdraw button. */
    private fun openRedeem(coins: CoinActivity): Pair<Intent, RedeemCoinActivity> {
        // The withdraw button should start RedeemCoinActivity; the started Intent is returned too,
        // so receiveResult can be matched to that request.
        coins.findViewById<View>(R.id.withdrawlButton).performClick()
        val started = app.nextStartedActivity()
        assertEquals(RedeemCoinActivity::class.java.name, started.component?.className)
        return started to Robolectric.buildActivity(RedeemCoinActivity::class.java, started).setup().get()
    }

    /** The app link inside a shared text's dynamic link. */
    private fun inviteLink(text: String): String =
        Uri.parse(Regex("https://links\\.example/\\S+").find(text)!!.value).getQueryParameter("link").orEmpty()

    /**
     * Both fields are filled before the click because the form validates them on redeem.
     */
    private fun redeem(form: RedeemCoinActivity, amount: String, mobile: String) {
        form.findViewById<EditText>(R.id.amountEditText).setText(amount)
        form.findViewById<EditText>(R.id.mobileNumberEditText).setText(mobile)
        form.findViewById<View>(R.id.redeemButton).performClick()
    }

    @Test
    fun coinsScreenShowsBalanceTasksByTabWithPagesTaskInfoAndRules() {
        // Set before the screen opens, so every task request returns at most two items and a
        // longer list needs a page=2 call.
        app.server.pageSize = 2
        val coins = openCoins(moveTo = 1)
        val pager = coins.findViewById<ViewPager>(R.id.coinViewPager)
        assertEquals(1, pager.currentItem)
        // runCatching turns "page not there yet" into false, so the wait keeps polling instead of
        // failing.
        assertTrue(app.waitUntil { runCatching { tasks(taskList(coins, 1)) == listOf("Upload 10 posts") }.getOrDefault(false) })

        coins.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val daily = taskList(coins, 0)
        // the first page has two tasks; reaching its end loads the next page
        assertTrue(app.waitUntil { tasks(daily) == listOf("Listen to 5 posts today", "Like 3 posts today", "Comment on a post today") })
        // Each tab has its own paging, and this proves the daily list (type=0) asked for its
        // second page.
        assertTrue(app.server.callsTo("coin/tasks/").any { it.path.contains("page=2") && it.path.contains("type=0") })

        val rv = daily.requireView().findViewById<RecyclerView>(R.id.coinTaskRecylerView)
        // Row 1 must be laid out before it can be clicked. It holds "Like 3 posts today", the text
        // the dialog must show.
        assertTrue(app.waitUntil { rv.findViewHolderForAdapterPosition(1) != null })
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val info = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(info.isShowing)
        assertEquals("Like 3 posts today", info.findViewById<TextView>(R.id.description).text.toString())
        info.dismiss()

        // The info button starts CoinTermsScreen, which is then built from that Intent to read the
        // rules text.
        coins.findViewById<View>(R.id.infoButton).performClick()
        val termsIntent = app.nextStartedActivity()
        assertEquals(CoinTermsScreen::class.java.name, termsIntent.component?.className)
        val terms = Robolectric.buildActivity(CoinTermsScreen::class.java, termsIntent).setup().get()
        assertTrue(app.waitUntil { terms.findViewById<TextView>(R.id.rulesText).text.contains("Ten coins make one rupee") })

        // The back button finishes the coins activity.
        coins.findViewById<View>(R.id.backButton).performClick()
        assertTrue(coins.isFinishing)
    }

    @Test
    fun aTaskPageLeftWhileItsNextPageLoadsListsEachTaskOnceAndSoDoesTheTurnedScreen() {
        // Two tasks per page means the three daily tasks need page=2.
        app.server.pageSize = 2
        val screen = coinsScreen(moveTo = 2)
        val tabs = screen.get().findViewById<TabLayout>(R.id.tabLayout)
        val daily = listOf("Listen to 5 posts today", "Like 3 posts today", "Comment on a post today")
        // the daily page is left, and opened again, while its second page is on its way
        app.server.latencyMillis = 1000
        tabs.getTabAt(0)!!.select()
        // Waits until the page 2 request has reached the server before switching tabs.
        assertTrue(app.waitUntil { app.server.callsTo("coin/tasks/").any { it.path.contains("page=2") && it.path.contains("type=0") } })
        // Leaving tab 0 and coming back while the response is pending is the case where a late
        // page could be appended twice.
        tabs.getTabAt(2)!!.select()
        tabs.getTabAt(0)!!.select()
        assertTrue(app.waitUntil { runCatching { tasks(taskList(screen.get(), 0)) == daily }.getOrDefault(false) })
        // Lets 1.5 s pass with the main looper running, longer than the 1 s delay, so any late
        // page has landed before the list is checked again.
        app.waitUntil(1500) { false }
        assertEquals(daily, tasks(taskList(screen.get(), 0)))

        // turned, the screen's pages show their tasks again
        app.server.latencyMillis = 0
        // recreate rebuilds the activity as a screen rotation would, so each page is created again
        // and loads again.
        screen.recreate()
        val coins = screen.get()
        assertTrue(app.waitUntil { runCatching { tasks(taskList(coins, 0)) == daily }.getOrDefault(false) })
        assertTrue(app.waitUntil { runCatching { tasks(taskList(coins, 1)) == listOf("Upload 10 posts") }.getOrDefault(false) })
    }

    @Test
    fun redeemSendsTheRequestShowsTheServersMessageAndReloadsTheBalance() {
        val coins = openCoins()
        val (started, form) = openRedeem(coins)
        // 500 coins show as ₹50, ten coins to a rupee as the terms text states.
        assertEquals("₹50", form.findViewById<TextView>(R.id.balanceText).text.toString())

        // A redeem of 20 rupees costs 200 coins, leaving 500 − 200 = 300, as 419 checks.
        redeem(form, "20", "9876543210")
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(app.waitUntil { dialog.findViewById<TextView>(R.id.message).text.contains("will be sent to 9876543210") })
        assertEquals(300, app.server.wallets["1"])
        // The server records the user id, the mobile number and the rupee amount.
        assertEquals(listOf(Triple("1", "9876543210", 20)), app.server.redeems)

        // closing the message reports "reload" to the coins screen, which reads the balance again
        dialog.onBackPressed()
        assertTrue(app.waitUntil { form.isFinishing })
        val result = shadowOf(form).resultIntent
        assertEquals(1, shadowOf(form).resultCode)
        assertTrue(result.getBooleanExtra("reload", false))
        // Hands the form's result back to the coins screen as if the form had returned, which
        // makes it fetch the balance again.
        shadowOf(coins).receiveResult(started, 1, result)
        assertTrue(app.waitUntil { coins.findViewById<TextView>(R.id.coinText).text.toString() == "300" })
    }

    @Test
    fun redeemRefusesAnEmptyAmountAnAmountAboveTheBalanceAndAWrongMobileNumber() {
        val (_, form) = openRedeem(openCoins())
        // Each bad input should be stopped on the phone with a toast before any request goes out:
        // an empty amount, 51 against a ₹50 balance, and a five-digit number.
        redeem(form, "", "9876543210")
        assertEquals("निकासी रकम लिखें", ShadowToast.getTextOfLatestToast())
        redeem(form, "51", "9876543210")
        assertEquals("आपके अकाउंट में पर्याप्त राशि नहीं है।", ShadowToast.getTextOfLatestToast())
        redeem(form, "50", "98765")
        assertEquals("अपने मोबाइल नंबर की जांच करें", ShadowToast.getTextOfLatestToast())
        // Half a second of waiting gives a stray request time to arrive, so the checks below would
        // catch it.
        app.waitUntil(500) { false }
        assertTrue(app.server.callsTo("user/1/wallet/").none { it.method == "POST" })
        assertEquals(500, app.server.wallets["1"])
    }

    /** Another phone signs up with user 1's referral: the login records the referrer. Returns the new user's id. */
    private fun signUpReferredBy1(phone: String, name: String): String {
        // Signs up over raw HTTP, not through the UI, so that the test device stays free for user
        // 1's login.
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val login = http.newCall(Request.Builder().url(app.server.baseUrl + "api/v1/auth/login/")
            .post("""{"phone_number": "$phone", "referrer_id": "1"}""".toRequestBody(json)).build()).execute()
        // The login response's "Access-ID" is both the new user's id and the header the second
        // call needs. string() also closes the body.
        val id = JSONObject(login.body!!.string()).getString("Access-ID")
        // The PUT with name and gender finishes the sign-up; its response is closed unread.
        http.newCall(Request.Builder().url(app.server.baseUrl + "api/v1/auth/login/").header("Access-ID", id)
            .put("""{"name": "$name", "gender": "F"}""".toRequestBody(json)).build()).execute().close()
        return id
    }

    /** The invite wallet, as the coins screen shows it when the server's config turns it on (read by the splash before login). */
    private fun openWallet(): Pair<CoinActivity, InviteWalletFragment> = wallet(walletScreen())

    private fun walletScreen(): ActivityController<CoinActivity> {
        // The config must be set before the splash runs, since the splash reads it before login
        // and the wallet shows only when it is on.
        app.server.config["show_invite_wallet"] = true
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Login starts from the Intent the splash launched, so the config read by the splash
        // carries into the session.
        val home = app.loginAndOpenHome(app.nextStartedActivity())
        return Robolectric.buildActivity(CoinActivity::class.java,
            Intent(home, CoinActivity::class.java).putExtra("move_to", 0)).setup()
    }

    private fun wallet(screen: ActivityController<CoinActivity>): Pair<CoinActivity, InviteWalletFragment> {
        val coins = screen.get()
        // With the wallet turned on, the coins screen's container holds InviteWalletFragment; a
        // different fragment there makes this cast throw.
        val wallet = coins.supportFragmentManager.findFragmentById(R.id.coinContainer) as InviteWalletFragment
        // The promotional text is filled only once the wallet data has arrived, so this waits for
        // the load.
        assertTrue(app.waitUntil { coins.findViewById<TextView>(R.id.promotionalText).text.isNotEmpty() })
        return coins to wallet
    }

    private fun coinItemTitle(coins: CoinActivity, id: Int) =
        coins.findViewById<CoinItem>(id).findViewById<TextView>(R.id.coinItemTitle).text.toString()

    @Test
    fun inviteWalletShowsBannersTitlesBalanceTasksAndOpensFriendsAndRedeem() {
        // One referred sign-up makes the friends item's title start with 1.
        signUpReferredBy1("9000000011", "Kiran")
        val (coins, wallet) = openWallet()
        assertEquals("Invite friends and earn", coins.findViewById<TextView>(R.id.promotionalText).text.toString())
        assertEquals("Earn more", coins.findViewById<TextView>(R.id.tasksText).text.toString())
        assertEquals("1 दोस्त जोड़ें है", coinItemTitle(coins, R.id.itemAddFriends))
        assertEquals("₹50", coinItemTitle(coins, R.id.itemWallet))
        // The task adapter is created lazily, and value reads it (creating it if needed).
        assertEquals(listOf("Invite a friend who joins"), wallet.tasksAdapterLazy.value.items.map { it.description })
        assertEquals(1, coins.findViewById<CarouselView>(R.id.carouselView).pageCount)
        // The wallet asks the server for banners at location 5, and one banner gives one carousel
        // page at 488.
        assertTrue(app.server.callsTo("banners/").any { it.path.contains("location=5") })
        // The link text holds a dynamic link; its "link" parameter must carry invitedBy=1 for user
        // 1.
        assertTrue(app.waitUntil { inviteLink(coins.findViewById<TextView>(R.id.linkText).text.toString()).contains("invitedBy=1") })

        // the share button offers the invite link with the invite banner in a chooser
        coins.findViewById<View>(R.id.copyButton).performClick()
        // The share button wraps its SEND Intent in a chooser, so the inner Intent is read from
        // EXTRA_INTENT.
        val chooser = app.nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(coins.findViewById<TextView>(R.id.linkText).text.toString()))
        @Suppress("DEPRECATION")
        val banner = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(banner.toString().endsWith("banner_new.png"))
        // The stream is opened through the FileProvider uri. The rule clears FileProvider's cached
        // roots so each test's storage folder is read afresh.
        assertTrue(coins.contentResolver.openInputStream(banner)!!.use { it.readBytes() }.isNotEmpty()) // written on a fresh phone too

        // the balance item opens the redeem form with the wallet's balance
        coins.findViewById<View>(R.id.itemWallet).performClick()
        val started = app.nextStartedActivity()
        assertEquals(RedeemCoinActivity::class.java.name, started.component?.className)
        val form = Robolectric.buildActivity(RedeemCoinActivity::class.java, started).setup().get()
        assertEquals("₹50", form.findViewById<TextView>(R.id.balanceText).text.toString())
        // a granted redeem: the wallet shows the new balance, its tasks once
        redeem(form, "20", "9876543210")
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(app.waitUntil { dialog.findViewById<TextView>(R.id.message).text.contains("will be sent to 9876543210") })
        dialog.onBackPressed()
        assertTrue(app.waitUntil { form.isFinishing })
        shadowOf(coins).receiveResult(started, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(app.waitUntil { coinItemTitle(coins, R.id.itemWallet) == "₹30" })
        // After the reload the single task is still listed once, not added again.
        assertEquals(listOf("Invite a friend who joins"), wallet.tasksAdapterLazy.value.items.map { it.description })

        // the friends item opens the referred friends list, titled by the wallet
        coins.findViewById<View>(R.id.itemAddFriends).performClick()
        // The friends item replaces the wallet with ReferralFriendsFragment in the same activity,
        // so the test waits for it to resume there.
        assertTrue(app.waitUntil { coins.supportFragmentManager.fragments.any { it is ReferralFriendsFragment && it.isResumed } })
        val friends = coins.supportFragmentManager.fragments.filterIsInstance<ReferralFriendsFragment>().single()
        assertEquals("Friends who joined", friends.requireView().findViewById<TextView>(R.id.referText).text.toString())

        // The wallet's back button finishes the whole activity.
        wallet.requireView().findViewById<View>(R.id.backButton).performClick()
        assertTrue(coins.isFinishing)
    }

    @Test
    fun referralFriendsListsReferredUsersWithPagesFollowsThemAndOpensTheirProfile() {
        val kiran = signUpReferredBy1("9000000011", "Kiran")
        val neha = signUpReferredBy1("9000000012", "Neha")
        val (coins, _) = openWallet()
        // Set after the wallet has loaded but before the friends list opens, so each friends page
        // holds one user and Neha needs page=2.
        app.server.pageSize = 1
        coins.findViewById<View>(R.id.itemAddFriends).performClick()
        var friends: ReferralFriendsFragment? = null
        assertTrue(app.waitUntil {
            friends = coins.supportFragmentManager.fragments.filterIsInstance<ReferralFriendsFragment>().firstOrNull { it.isResumed }
            friends != null
        })
        val rv = friends!!.requireView().findViewById<RecyclerView>(R.id.friendsRecyclerView)
        val adapter = rv.adapter as FriendsAdapter
        // the first page has one friend; its end loads the next
        assertTrue(app.waitUntil { adapter.items.map { it.followItemResultPayLoad.id } == listOf(kiran, neha) })
        assertTrue(app.server.callsTo("user/1/referred/").any { it.path.contains("page=2") })

        assertTrue(app.waitUntil { rv.findViewHolderForAdapterPosition(0) != null })
        val row = rv.findViewHolderForAdapterPosition(0) as FriendsAdapter.FriendViewHolder
        // Follow and unfollow are checked on the server's record, while the row's buttons swap
        // visibility.
        row.followButton.performClick()
        assertTrue(app.waitUntil { Follow("1", 1, kiran) in app.server.follows })
        assertEquals(View.VISIBLE, row.unfollowButton.visibility)
        row.unfollowButton.performClick()
        assertTrue(app.waitUntil { Follow("1", 1, kiran) !in app.server.follows })

        // Tapping the row opens ProfileActivity with the friend's id under "user id".
        row.itemView.performClick()
        val profile = app.nextStartedActivity()
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals(kiran, profile.getStringExtra("user id"))
    }

    @Test
    fun referralFriendsAreListedOnceWhenTheScreenIsTurned() {
        val kiran = signUpReferredBy1("9000000011", "Kiran")
        val neha = signUpReferredBy1("9000000012", "Neha")
        val screen = walletScreen()
        val (coins, _) = wallet(screen)
        app.server.pageSize = 1
        coins.findViewById<View>(R.id.itemAddFriends).performClick()
        // Reads through screen.get() every time, so after recreate it looks at the new activity.
        // It is null until a resumed friends fragment with an adapter exists.
        fun friends() = screen.get().supportFragmentManager.fragments.filterIsInstance<ReferralFriendsFragment>().firstOrNull { it.isResumed }
            ?.requireView()?.findViewById<RecyclerView>(R.id.friendsRecyclerView)?.adapter?.let { a -> (a as FriendsAdapter).items.map { it.followItemResultPayLoad.id } }
        assertTrue(app.waitUntil { friends() == listOf(kiran, neha) })

        // Rebuilding the activity must not append the friends again to the restored list.
        screen.recreate()
        assertTrue(app.waitUntil { friends() == listOf(kiran, neha) })
        // Waits half a second so a second load would have landed before the final check.
        app.waitUntil(500) { false }
        assertEquals(listOf(kiran, neha), friends())
    }

    @Test
    fun inviteListsAndUploadsContactsSearchesThemAndSharesTheInvite() {
        val application = RuntimeEnvironment.getApplication()
        // Registers PhoneContacts under the contacts authority, so the app's contacts queries go
        // to it.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        // Zoya is inserted first, yet the list shows Amit first because the provider sorts by
        // name.
        listOf("Zoya Khan" to "98111 22233", "Amit Rao" to "+91 98444 55566").forEach { (name, number) ->
            application.contentResolver.insert(Phone.CONTENT_URI, ContentValues().apply {
                put(Phone.DISPLAY_NAME, name); put(Phone.NUMBER, number)
            })
        }
        // Contacts and storage are granted up front so no permission sheet or request interrupts
        // the flow.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = app.loginAndOpenHome()
        val invite = Robolectric.buildActivity(InviteActivity::class.java, Intent(home, InviteActivity::class.java)).setup().get()

        assertTrue(app.waitUntil { invite.contactsAdapter?.items?.size == 2 })
        assertEquals(listOf("Amit Rao", "Zoya Khan"), invite.contactsAdapter!!.items.map { it.name })
        // The upload is keyed by user id "1", and the numbers reach the server as typed, spaces
        // and "+91" included.
        assertTrue(app.waitUntil { app.server.contacts["1"]?.size == 2 })
        assertEquals(setOf("98111 22233", "+91 98444 55566"), app.server.contacts["1"]!!.map { it["phone_number"] }.toSet())
        assertTrue(app.waitUntil { invite.findViewById<CarouselView>(R.id.carouselView).pageCount == 1 })

        // search by name
        val toolbar = invite.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(app.waitUntil { toolbar.menu.findItem(R.id.action_search) != null })
        val item = toolbar.menu.findItem(R.id.action_search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery("zoya", false)
        assertEquals(listOf("Zoya Khan"), invite.contactsAdapter!!.items.map { it.name })

        // WhatsApp for one contact: the invite link, the banner and the contact's number
        val rv = invite.findViewById<RecyclerView>(R.id.inviteRecyclerView)
        assertTrue(app.waitUntil { rv.findViewHolderForAdapterPosition(0) != null })
        // After the filter, row 0 is Zoya, so the WhatsApp Intent carries her number.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.whatsAppButton).performClick()
        val whatsApp = app.nextStartedActivity()
        assertEquals("com.whatsapp", whatsApp.`package`)
        assertEquals("919811122233@s.whatsapp.net", whatsApp.getStringExtra("jid"))
        assertTrue(inviteLink(whatsApp.getStringExtra(Intent.EXTRA_TEXT)!!).contains("invitedBy=1"))
        // the banner and the app's APK it attaches are there to read
        @Suppress("DEPRECATION")
        val streams = whatsApp.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Two streams are attached, the banner and the APK, and each must open and hold bytes.
        assertEquals(2, streams.size)
        streams.forEach { assertTrue(application.contentResolver.openInputStream(it)!!.use { s -> s.readBytes() }.isNotEmpty()) }

        // "others": a chooser with the invite text
        invite.findViewById<View>(R.id.othersContainer).performClick()
        val chooser = app.nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(inviteLink(shared.getStringExtra(Intent.EXTRA_TEXT)!!).contains("invitedBy=1"))

        // without WhatsApp on the phone, the code's toast
        shadowOf(application).checkActivities(true)
        invite.findViewById<View>(R.id.whatsAppContainer).performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "आपके फ़ोन में whatsApp नहीं है" })
    }

    @Test
    fun refusingStorageToAShareButtonLeavesTheContactsAndOpensNoSettings() {
        val application = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        application.contentResolver.insert(Phone.CONTENT_URI, ContentValues().apply {
            put(Phone.DISPLAY_NAME, "Zoya Khan"); put(Phone.NUMBER, "98111 22233")
        })
        // Contacts are granted and storage is denied, so only the share button meets a permission
        // request.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS)
        shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = app.loginAndOpenHome()
        val invite = Robolectric.buildActivity(InviteActivity::class.java, Intent(home, InviteActivity::class.java)).setup().get()
        // The contacts upload does not need storage and happens before any share.
        assertTrue(app.waitUntil { app.server.contacts["1"]?.size == 1 })

        invite.findViewById<View>(R.id.whatsAppContainer).performClick()
        // The share button asks for storage only.
        val request = shadowOf(invite as Activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Clears the activity the permission request started, so 653 sees only what the app does
        // after the denial.
        shadowOf(application).clearNextStartedActivities() // the system's permission screen
        // Delivers a denial as the system would.
        invite.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        app.waitUntil(500) { false }
        // A denial opens no screen, not even the app's settings.
        assertNull(shadowOf(application).nextStartedActivity)
        // The contacts were uploaded once; the denial does not make the screen read and upload
        // them again.
        assertEquals(1, app.server.callsTo("user/contacts/").size)
    }

    @Test
    fun inviteWithoutContactsPermissionShowsThePermissionSheet() {
        // Contacts are denied before the invite screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS)
        val home = app.loginAndOpenHome()
        val invite = Robolectric.buildActivity(InviteActivity::class.java, Intent(home, InviteActivity::class.java)).setup().get()
        // The contacts list is blurred and the permission sheet is shown.
        assertEquals(View.VISIBLE, invite.findViewById<View>(R.id.blurContacts).visibility)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet's button closes the sheet and asks for READ_CONTACTS.
        sheet.findViewById<View>(R.id.permissionButton).performClick()
        assertTrue(!sheet.isShowing)
        val request = shadowOf(invite as Activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // Without the permission, no contacts reach the server.
        assertTrue(app.server.contacts.isEmpty())
    }
}
