package com.lordeza.app

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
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
import androidx.viewpager.widget.ViewPager
import app.coin.CoinFragment
import app.coin.CoinTaskListFragment
import app.follow.adapter.CoinTaskAdapter
import com.google.android.material.tabs.TabLayout
import com.lordeza.app.coin.CoinActivity
import com.lordeza.app.coin.CoinTermsScreen
import com.lordeza.app.coin.RedeemCoinActivity
import com.lordeza.app.invite.InviteActivity
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class CoinTest {
    @get:Rule
    val app = AppTestRule()

    /** The phone's contacts (Phone rows: display name, number), as the contacts provider serves them. */
    class PhoneContacts : ContentProvider() {
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? { rows += ContentValues(values); return uri }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)
            return MatrixCursor(columns).apply {
                rows.sortedBy { it.getAsString(Phone.DISPLAY_NAME) }.forEach { r -> addRow(columns.map { r.get(it) }) }
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The coins screen as the app opens it (DeepLinkNavigator's `coin` link: CoinActivity with "move_to"), once the balance shows. */
    private fun openCoins(moveTo: Int = 0): CoinActivity {
        val home = app.loginAndOpenHome()
        val coins = Robolectric.buildActivity(CoinActivity::class.java,
            Intent(home, CoinActivity::class.java).putExtra("move_to", moveTo)).setup().get()
        assertTrue(app.waitUntil { coins.findViewById<TextView>(R.id.coinText).text.toString() == "500" })
        return coins
    }

    private fun taskList(coins: CoinActivity, type: Int): CoinTaskListFragment =
        coins.supportFragmentManager.fragments.filterIsInstance<CoinTaskListFragment>().first { it.requireArguments().getInt("flag") == type }

    private fun tasks(list: CoinTaskListFragment) =
        (list.requireView().findViewById<RecyclerView>(R.id.coinTaskRecylerView).adapter as CoinTaskAdapter).items.map { it.description }

    /** The redeem form, opened from the coins screen's withdraw button. */
    private fun openRedeem(coins: CoinActivity): Pair<Intent, RedeemCoinActivity> {
        coins.findViewById<View>(R.id.withdrawlButton).performClick()
        val started = app.nextStartedActivity()
        assertEquals(RedeemCoinActivity::class.java.name, started.component?.className)
        return started to Robolectric.buildActivity(RedeemCoinActivity::class.java, started).setup().get()
    }

    /** The app link inside a shared text's dynamic link. */
    private fun inviteLink(text: String): String =
        Uri.parse(Regex("https://links\\.example/\\S+").find(text)!!.value).getQueryParameter("link").orEmpty()

    private fun redeem(form: RedeemCoinActivity, amount: String, mobile: String) {
        form.findViewById<EditText>(R.id.amountEditText).setText(amount)
        form.findViewById<EditText>(R.id.mobileNumberEditText).setText(mobile)
        form.findViewById<View>(R.id.redeemButton).performClick()
    }

    @Test
    fun coinsScreenShowsBalanceTasksByTabWithPagesTaskInfoAndRules() {
        app.server.pageSize = 2
        val coins = openCoins(moveTo = 1)
        val pager = coins.findViewById<ViewPager>(R.id.coinViewPager)
        assertEquals(1, pager.currentItem)
        assertTrue(app.waitUntil { runCatching { tasks(taskList(coins, 1)) == listOf("Upload 10 posts") }.getOrDefault(false) })

        coins.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val daily = taskList(coins, 0)
        // the first page has two tasks; reaching its end loads the next page
        assertTrue(app.waitUntil { tasks(daily) == listOf("Listen to 5 posts today", "Like 3 posts today", "Comment on a post today") })
        assertTrue(app.server.callsTo("coin/tasks/").any { it.path.contains("page=2") && it.path.contains("type=0") })

        val rv = daily.requireView().findViewById<RecyclerView>(R.id.coinTaskRecylerView)
        assertTrue(app.waitUntil { rv.findViewHolderForAdapterPosition(1) != null })
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val info = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(info.isShowing)
        assertEquals("Like 3 posts today", info.findViewById<TextView>(R.id.description).text.toString())
        info.dismiss()

        coins.findViewById<View>(R.id.infoButton).performClick()
        val termsIntent = app.nextStartedActivity()
        assertEquals(CoinTermsScreen::class.java.name, termsIntent.component?.className)
        val terms = Robolectric.buildActivity(CoinTermsScreen::class.java, termsIntent).setup().get()
        assertTrue(app.waitUntil { terms.findViewById<TextView>(R.id.rulesText).text.contains("Ten coins make one rupee") })

        coins.findViewById<View>(R.id.backButton).performClick()
        assertTrue(coins.isFinishing)
    }

    @Test
    fun redeemSendsTheRequestShowsTheServersMessageAndReloadsTheBalance() {
        val coins = openCoins()
        val (started, form) = openRedeem(coins)
        assertEquals("₹50", form.findViewById<TextView>(R.id.balanceText).text.toString())

        redeem(form, "20", "9876543210")
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(app.waitUntil { dialog.findViewById<TextView>(R.id.message).text.contains("will be sent to 9876543210") })
        assertEquals(300, app.server.wallets["1"])
        assertEquals(listOf(Triple("1", "9876543210", 20)), app.server.redeems)

        // closing the message reports "reload" to the coins screen, which reads the balance again
        dialog.onBackPressed()
        assertTrue(app.waitUntil { form.isFinishing })
        val result = shadowOf(form).resultIntent
        assertEquals(1, shadowOf(form).resultCode)
        assertTrue(result.getBooleanExtra("reload", false))
        shadowOf(coins).receiveResult(started, 1, result)
        assertTrue(app.waitUntil { coins.findViewById<TextView>(R.id.coinText).text.toString() == "300" })
    }

    @Test
    fun redeemRefusesAnEmptyAmountAnAmountAboveTheBalanceAndAWrongMobileNumber() {
        val (_, form) = openRedeem(openCoins())
        redeem(form, "", "9876543210")
        assertEquals("निकासी रकम लिखें", ShadowToast.getTextOfLatestToast())
        redeem(form, "51", "9876543210")
        assertEquals("आपके अकाउंट में पर्याप्त राशि नहीं है।", ShadowToast.getTextOfLatestToast())
        redeem(form, "50", "98765")
        assertEquals("अपने मोबाइल नंबर की जांच करें", ShadowToast.getTextOfLatestToast())
        app.waitUntil(500) { false }
        assertTrue(app.server.callsTo("user/1/wallet/").none { it.method == "POST" })
        assertEquals(500, app.server.wallets["1"])
    }

    @Test
    fun inviteListsAndUploadsContactsSearchesThemAndSharesTheInvite() {
        val application = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        listOf("Zoya Khan" to "98111 22233", "Amit Rao" to "+91 98444 55566").forEach { (name, number) ->
            application.contentResolver.insert(Phone.CONTENT_URI, ContentValues().apply {
                put(Phone.DISPLAY_NAME, name); put(Phone.NUMBER, number)
            })
        }
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = app.loginAndOpenHome()
        val invite = Robolectric.buildActivity(InviteActivity::class.java, Intent(home, InviteActivity::class.java)).setup().get()

        assertTrue(app.waitUntil { invite.contactsAdapter?.items?.size == 2 })
        assertEquals(listOf("Amit Rao", "Zoya Khan"), invite.contactsAdapter!!.items.map { it.name })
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
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.whatsAppButton).performClick()
        val whatsApp = app.nextStartedActivity()
        assertEquals("com.whatsapp", whatsApp.`package`)
        assertEquals("919811122233@s.whatsapp.net", whatsApp.getStringExtra("jid"))
        assertTrue(inviteLink(whatsApp.getStringExtra(Intent.EXTRA_TEXT)!!).contains("invitedBy=1"))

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
    fun inviteWithoutContactsPermissionShowsThePermissionSheet() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS)
        val home = app.loginAndOpenHome()
        val invite = Robolectric.buildActivity(InviteActivity::class.java, Intent(home, InviteActivity::class.java)).setup().get()
        assertEquals(View.VISIBLE, invite.findViewById<View>(R.id.blurContacts).visibility)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.permissionButton).performClick()
        assertTrue(!sheet.isShowing)
        val request = shadowOf(invite as Activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        assertTrue(app.server.contacts.isEmpty())
    }
}
