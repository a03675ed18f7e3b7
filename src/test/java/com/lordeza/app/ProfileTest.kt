/*
 * Robolectric tests of the profile screens against the stub server that AppTestRule holds. They
 * cover the own and other users' headers, the posts and liked grids, follow, report, claps, the
 * full-screen picture and banner, the settings drawer and bio playback. They also cover the
 * screens that edit profile fields, birthday, picture, username, banner and a recorded bio. Every
 * test signs up or logs in, then reaches a ProfileFragment through ownProfile or otherProfile,
 * which both wait in page until the header data is present. The tests drive views with
 * performClick and poll app.waitUntil until the UI or app.server state changes. Started activities
 * are read with app.nextStartedActivity and, where a test goes on inside them, built from that
 * same intent with Robolectric.buildActivity.
 */
package com.lordeza.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.widget.SeekBar
import app.bio.BioPreviewFragment
import app.bio.RecordingFragment
import app.bio.StartRecordBioFragment
import com.lordeza.app.bio.EditBioActivity
import com.lordeza.app.invite.InviteActivity
import android.widget.EditText
import android.widget.RadioButton
import androidx.drawerlayout.widget.DrawerLayout
import app.banner.BannerSelectionFragment
import com.google.gson.JsonParser
import com.lordeza.app.profile.EditProfileActivity
import com.lordeza.app.profile.EditUsernameActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.model.FeedResult
import app.profile.ui.ProfileFragment
import app.profile.ui.RootProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordeza.app.fullscreen.FullScreenImageActivity
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.stub.StubServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * JUnit makes a new ProfileTest for each test method, so each test gets a new AppTestRule and
     * starts from the server state that rule sets up.
     */
    @get:Rule
    val app = AppTestRule()

    /** The profile page that [root] shows, once its header has come from the server. */
    private fun page(root: RootProfileFragment): ProfileFragment {
        // Set inside the polled lambda, so the fragment kept is the one seen on the last check,
        // the one that had data when the wait ended.
        var page: ProfileFragment? = null
        assertTrue(app.waitUntil {
            page = root.childFragmentManager.findFragmentById(R.id.rootProfileContainer) as? ProfileFragment
            page?.profileData != null
        })
        // Not null here because the assertTrue above passed only after a poll found a fragment
        // with profileData.
        return page!!
    }

    /** The logged-in user's own profile (seed user 1's unless [home] is given), from Home's profile tab. */
    private fun ownProfile(home: HomeActivity = app.loginAndOpenHome()): Pair<HomeActivity, ProfileFragment> {
        // Setting selectedItemId on a BottomNavigationView runs its item-selected handling as a
        // tap would, which switches Home to the profile tab.
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.actionProfile
        var root: RootProfileFragment? = null
        assertTrue(app.waitUntil {
            // The isVisible filter skips any RootProfileFragment that is added but hidden or not
            // yet shown.
            root = home.supportFragmentManager.fragments.filterIsInstance<RootProfileFragment>().firstOrNull { it.isVisible }
            root != null
        })
        return home to page(root!!)
    }

    /** Another user's profile as the feed's creator tap opens it, seen by seed user 1. */
    private fun otherProfile(id: String): Pair<ProfileActivity, ProfileFragment> {
        val home = app.loginAndOpenHome()
        // Home is the context for createIntent; setup() runs the activity through create, start
        // and resume so its fragments are attached before the lookup below.
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(home, id)).setup().get()
        // The cast throws if the container holds any other fragment, which fails the test early.
        val root = activity.supportFragmentManager.findFragmentById(R.id.profileContainer) as RootProfileFragment
        return activity to page(root)
    }

    /** Pulls the profile down to refresh it; SwipeRefreshLayout calls its listener when the pull's spinner ends, the test does it as the layout does. */
    private fun pullDown(profile: ProfileFragment): SwipeRefreshLayout {
        val swipe = profile.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // A disabled layout ignores a real pull, so the test refuses to fake one on it.
        assertTrue(swipe.isEnabled)
        // The spinner is shown first, as a real pull shows it; tests later expect the fragment to
        // set isRefreshing back to false.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Returned so callers can watch isRefreshing end after the reload.
        return swipe
    }

    /**
     * Read as a String so assertEquals compares text, not CharSequence objects.
     */
    private fun text(f: ProfileFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private fun shown(f: ProfileFragment, id: Int) = f.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** The grid page (0 posts, 1 liked) of a profile, once it has listed something or shown its empty state. */
    private fun tab(activity: FragmentActivity, flag: Int): app.profile.ui2.ProfileFragment {
        // This is the ui2 ProfileFragment, a different class from the header's
        // app.profile.ui.ProfileFragment, hence the full name.
        var tab: app.profile.ui2.ProfileFragment? = null
        assertTrue(app.waitUntil {
            // Both grid tabs can sit in the same fragment manager, so the match needs the right
            // profileType and a created view.
            tab = activity.supportFragmentManager.fragments.filterIsInstance<app.profile.ui2.ProfileFragment>()
                .firstOrNull { it.profileType == flag && it.view != null }
            tab != null
        })
        return tab!!
    }

    /**
     * Each adapter item is cast to FeedResult; an item of any other type would throw.
     */
    private fun ids(tab: app.profile.ui2.ProfileFragment) = tab.profileRecyclerViewAdapter.items.map { (it as FeedResult).id }

    @Test
    fun ownProfileTabShowsTheHeaderFromTheServerAndPullToRefreshReloadsIt() {
        // The pair is read as liker id to post id: user 2 liking post 100 is what makes user 1's
        // received-like count 1 below.
        app.server.likes += "2" to "100"
        val (_, profile) = ownProfile()
        assertEquals("asha", text(profile, R.id.userName))
        assertEquals("Asha", text(profile, R.id.title))
        assertEquals("2", text(profile, R.id.postsCount))
        assertEquals("0", text(profile, R.id.followersCount))
        assertEquals("1", text(profile, R.id.receivedLikeCount))
        assertTrue(shown(profile, R.id.verifiedUserLayout))
        assertTrue(shown(profile, R.id.editProfileButton))
        assertFalse(shown(profile, R.id.followButton))
        assertTrue(shown(profile, R.id.settings))

        // User 3 now follows user 1. The follow is added after the first load, so only the refresh
        // can turn the follower count from 0 to 1.
        app.server.follows += StubServer.Follow("3", 1, "1")
        val swipe = pullDown(profile)
        assertTrue(app.waitUntil { text(profile, R.id.followersCount) == "1" })
        // Checked without waiting: once the new count shows, the spinner must already be off.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aNewNumberSignsUpAndItsOwnProfileShowsTheUsernameNameAndPictureTheServerGaveIt() {
        // A number the server does not know yet, so the app goes through sign-up and the profile
        // shows what the server created for it.
        val (_, profile) = ownProfile(app.signUpAndOpenHome("9111111115"))
        // The id is assigned by the server at sign-up, so it is looked up rather than assumed.
        val id = app.server.userByPhone("9111111115")!!.id
        assertEquals("kiran", text(profile, R.id.userName))
        assertEquals("Kiran", text(profile, R.id.title))
        // The profile picture request for that id shows the header loaded the picture the server
        // gave the new user.
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/dp_$id.png" } })
        profile.requireView().findViewById<View>(R.id.inviteFriends).performClick()
        assertEquals(InviteActivity::class.java.name, app.nextStartedActivity().component?.className)
    }

    @Test
    fun aFailedRefreshStopsTheSpinnerAndKeepsTheHeader() {
        val (_, profile) = ownProfile()
        // Requests to user/1/ now fail; the header already loaded before this.
        app.server.down += "user/1/"
        // Counted after the failure is set and before the pull, so the +1 below means the refresh
        // made exactly one request.
        val calls = app.server.callsTo("user/1/").size
        val swipe = pullDown(profile)
        // The spinner must stop on failure too, not only on success.
        assertTrue(app.waitUntil { !swipe.isRefreshing })
        assertEquals(calls + 1, app.server.callsTo("user/1/").size)
        assertEquals("asha", text(profile, R.id.userName))
    }

    @Test
    fun postsAndLikedTabsListTheirPagesAndATileOpensThePlayerWithTheList() {
        // One item a page, so a second liked post can only arrive through a request for page 2.
        app.server.pageSize = 1
        app.server.likes += "2" to "100"
        val (activity, profile) = otherProfile("2")
        assertEquals("ravi", text(profile, R.id.userName))
        val posts = tab(activity, 0)
        // With page size 1, user 2's first posts page holds only post 101.
        assertTrue(app.waitUntil { ids(posts) == listOf("101") })

        // The like container switches the pager to the liked grid, profileType 1.
        profile.requireView().findViewById<View>(R.id.likeContainer).performClick()
        val liked = tab(activity, 1)
        assertTrue(app.waitUntil { ids(liked) == listOf("100") })
        // Post 102 is liked after the liked tab loaded, so only the refresh below can show it.
        app.server.likes += "2" to "102"
        // A reply that came before the cleared list was laid out would leave the same rows laid out, so nothing would ask for page 2.
        app.server.latencyMillis = 300
        liked.refresh()
        // Only the first row is checked; 102 leads the refreshed first page, and 100 moves to page
        // 2.
        assertTrue(app.waitUntil { ids(liked).take(1) == listOf("102") })
        val list = liked.requireView().findViewById<RecyclerView>(R.id.profileRecyclerView)
        // Scrolling toward position 1, past the one loaded row, is what makes the list ask for its
        // next page; the list then reads 102, 100.
        list.smoothScrollToPosition(1)
        assertTrue(app.waitUntil { ids(liked) == listOf("102", "100") })
        assertTrue(app.server.callsTo("user/2/reactions/").any { it.path.endsWith("?page=2") })

        var tile: RecyclerView.ViewHolder? = null
        // Waits until row 1 is laid out and keeps its holder; findViewHolderForAdapterPosition is
        // null until then.
        assertTrue(app.waitUntil { list.findViewHolderForAdapterPosition(1)?.also { tile = it } != null })
        tile!!.itemView.performClick()
        val player = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, player.component?.className)
        // The player gets the tapped row's index, 1, and the whole liked list in its order.
        assertEquals(1, player.getIntExtra("position", -1))
        assertEquals(listOf("102", "100"), player.getParcelableArrayListExtra<FeedResult>("list")!!.map { it.id })
    }

    @Test
    fun aUserWithoutPostsShowsTheEmptyState() {
        // User 3 is expected to have no posts.
        val (activity, _) = otherProfile("3")
        val posts = tab(activity, 0)
        // Polled, because the empty layout appears only after the posts request returns nothing.
        assertTrue(app.waitUntil { posts.requireView().findViewById<View>(R.id.noPostsLayout).visibility == View.VISIBLE })
        assertEquals("इन्होने अबतक कुछ पोस्ट नहीं किया है", posts.requireView().findViewById<TextView>(R.id.noPostsText).text.toString())
    }

    @Test
    fun followingAndUnfollowingAnotherUserChangesTheButtonsAndTheServer() {
        val (_, profile) = otherProfile("2")
        assertTrue(shown(profile, R.id.followButton))
        profile.requireView().findViewById<View>(R.id.followButton).performClick()
        // Asserted without waiting: the button swap happens on the tap, before the server's reply.
        assertTrue(shown(profile, R.id.unfollowButton))
        // The follow the server records is follower 1 to followed 2.
        assertTrue(app.waitUntil { StubServer.Follow("1", 1, "2") in app.server.follows })
        // A refresh is needed for the follower count, which comes from the server.
        pullDown(profile)
        assertTrue(app.waitUntil { text(profile, R.id.followersCount) == "1" })
        assertTrue(shown(profile, R.id.unfollowButton))

        profile.requireView().findViewById<View>(R.id.unfollowButton).performClick()
        assertTrue(shown(profile, R.id.followButton))
        // Unfollowing removes the test's only follow, so the server list ends empty.
        assertTrue(app.waitUntil { app.server.follows.isEmpty() })
    }

    @Test
    fun reportingAnotherUserAsksThenSendsTheReport() {
        val (_, profile) = otherProfile("2")
        assertTrue(shown(profile, R.id.threeDots))
        profile.requireView().findViewById<View>(R.id.threeDots).performClick()
        // The three-dots tap asks for confirmation first; the positive button sends the report.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { app.server.reports.isNotEmpty() })
        // The report is from user 1 about user 2; the third field is checked as the app sends it.
        assertEquals(Triple("1", "2", 1), app.server.reports.single())
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।" })
    }

    @Test
    fun theClapsDialogTellsTheClapsReceived() {
        // User 1 likes post 101, user 2's post, so user 2's claps dialog counts one.
        app.server.likes += "1" to "101"
        val (_, profile) = otherProfile("2")
        profile.requireView().findViewById<View>(R.id.likesContainer).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("ravi के पोस्ट्स पर कुल 1 बार तालियां बजायी गयी है",
            dialog.findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun thePictureAndTheBannerOpenFullScreenAndBackLeaves() {
        val (activity, profile) = otherProfile("2")
        profile.requireView().findViewById<View>(R.id.userProfilePicture).performClick()
        val picture = app.nextStartedActivity()
        assertEquals(FullScreenImageActivity::class.java.name, picture.component?.className)
        // The link passed on is absolute, built on the server's base URL.
        assertEquals("${app.server.baseUrl}media/dp_2.png", picture.getStringExtra("link"))
        assertTrue(picture.getBooleanExtra("fromProfile", false))
        // Built from that intent to check that the profile-picture path shows the rounded image
        // view.
        val full = Robolectric.buildActivity(FullScreenImageActivity::class.java, picture).setup().get()
        assertTrue(full.findViewById<View>(R.id.roundedImage).visibility == View.VISIBLE)

        // The stored banner keeps a {base} prefix; the URL the app passes on has the server's base
        // URL in its place, as checked below.
        app.server.users["2"]!!.extra["profile_banner"] = "{base}media/cover_301.png"
        pullDown(profile)
        // A condition that never holds turns this into a plain wait, giving the refresh time to
        // land since nothing on screen changes to poll for.
        app.waitUntil(500) { false }
        profile.requireView().findViewById<View>(R.id.bannerImage).performClick()
        assertEquals("${app.server.baseUrl}media/cover_301.png", app.nextStartedActivity().getStringExtra("link"))

        profile.requireView().findViewById<View>(R.id.backButton).performClick()
        // Back finishes ProfileActivity rather than going up inside its fragments.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsOpensTheHomeDrawerAndListenPlaysTheBioFromTheServer() {
        // Set before the profile opens, so the first header load already has the bio.
        app.server.users["1"]!!.extra["bio"] = "{base}media/bio_1.mp3"
        val (home, profile) = ownProfile()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Once true it stays true, so any later state change cannot clear the record of the slide
        // starting.
        var opening = false
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                opening = opening || newState == DrawerLayout.STATE_SETTLING
            }
        })
        // The drawer starts its slide to the settings side (Robolectric never ends the slide).
        profile.requireView().findViewById<View>(R.id.settings).performClick()
        assertTrue(opening)

        profile.requireView().findViewById<View>(R.id.listenBioButton).performClick()
        // The player starts only after the bio has been fetched, hence the wait.
        assertTrue(app.waitUntil { profile.bioPlayer.isPlaying })
        // If no media item is set, the chained nulls give the string "null" and the assertion
        // fails.
        assertEquals("${app.server.baseUrl}media/bio_1.mp3", profile.bioPlayer.currentMediaItem?.playbackProperties?.uri.toString())
        assertTrue(app.server.requests.any { it.path == "/media/bio_1.mp3" })
    }

    /** Seed user 1's edit-profile screen, opened from the own profile's edit button. */
    private fun editProfile(): Triple<HomeActivity, ProfileFragment, EditProfileActivity> {
        // Always logs in as seed user 1 and starts from that user's profile tab.
        val (home, profile) = ownProfile()
        profile.requireView().findViewById<View>(R.id.editProfileButton).performClick()
        val started = app.nextStartedActivity()
        assertEquals(EditProfileActivity::class.java.name, started.component?.className)
        // Built from the started intent so the edit screen gets the same extras the app passed.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, started).setup().get()
        return Triple(home, profile, edit)
    }

    @Test
    fun editingTheProfileSendsTheChangedFieldsAndTheProfileShowsThem() {
        val (home, profile, edit) = editProfile()
        assertEquals("Asha", edit.findViewById<EditText>(R.id.nameEditText).text.toString())
        // The screen shows the birthday as day/month/year; the server keeps year-month-day, as the
        // birthday test checks.
        assertEquals("14/07/1995", edit.findViewById<TextView>(R.id.dobEditText).text.toString())
        assertEquals("+91 9000000001", edit.findViewById<TextView>(R.id.mobileNumberEditText).text.toString())
        assertTrue(edit.findViewById<RadioButton>(R.id.femaleRadioButton).isChecked)
        // The trailing space is there to check that the saved name is trimmed.
        edit.findViewById<EditText>(R.id.nameEditText).setText("Asha Rao ")
        edit.findViewById<EditText>(R.id.cityEditText).setText("Nagpur")
        edit.findViewById<RadioButton>(R.id.maleRadioButton).isChecked = true
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(app.waitUntil { edit.isFinishing })
        assertEquals("आपकी प्रोफाइल सफलतापूर्वक अपडेट हो गयी है।", ShadowToast.getTextOfLatestToast())
        // The last POST to user/1/ must carry only the fields that changed; unchanged ones such as
        // birthday and email are left out.
        val sent = JsonParser.parseString(app.server.callsTo("user/1/").last { it.method == "POST" }.body).asJsonObject
        assertEquals(setOf("name", "city", "gender"), sent.keySet())
        val user = app.server.users["1"]!!
        assertEquals("Asha Rao", user.name)
        assertEquals("Nagpur", user.extra["city"])
        assertEquals("M", user.gender)

        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // Robolectric matches this intent to the one Home started for a result, by component with
        // extras ignored, and calls Home's onActivityResult with that request code and the edit
        // screen's result.
        shadowOf(home).receiveResult(Intent(home, EditProfileActivity::class.java), shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertTrue(app.waitUntil { text(profile, R.id.title) == "Asha Rao" })
    }

    @Test
    fun aFailedSaveShowsTheNetworkErrorAndLetsSaveAgain() {
        val (_, _, edit) = editProfile()
        // The failure is set after the edit screen loaded, so only the save request fails.
        app.server.down += "user/1/"
        edit.findViewById<EditText>(R.id.emailEditText).setText("a@mail.example")
        val save = edit.findViewById<View>(R.id.saveButton)
        save.performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == edit.getString(R.string.network_error) })
        assertFalse(edit.isFinishing)
        // The button must be clickable again after the failure so the user can retry.
        assertTrue(save.isClickable)
        // The server still has the seed email, so nothing was saved.
        assertEquals("asha@mail.example", app.server.users["1"]!!.extra["email"])
    }

    @Test
    fun aBirthdayInTheFutureIsRefusedAndAPastOneIsSaved() {
        val (_, _, edit) = editProfile()
        edit.findViewById<View>(R.id.dobEditText).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val today = Calendar.getInstance()
        // January 1 of next year is always in the future, so the picker's choice is refused and
        // the field keeps its old value.
        picker.updateDate(today.get(Calendar.YEAR) + 1, 0, 1)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "कृपया पुरानी तिथि अर्जित करें।" })
        assertEquals("14/07/1995", edit.findViewById<TextView>(R.id.dobEditText).text.toString())

        edit.findViewById<View>(R.id.dobEditText).performClick()
        val picker2 = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar months start at 0, so month 2 is March: the field shows 05/03/2001 and the
        // server stores 2001-03-05.
        picker2.updateDate(2001, 2, 5)
        picker2.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { edit.findViewById<TextView>(R.id.dobEditText).text.toString() == "05/03/2001" })
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(app.waitUntil { edit.isFinishing })
        assertEquals("2001-03-05", app.server.users["1"]!!.extra["dob"])
    }

    @Test
    fun aNewPictureFromTheGalleryIsUploadedAndShown() {
        val (_, _, edit) = editProfile()
        val photo = File(edit.cacheDir, "picked.png")
        // A real 40 by 40 PNG, so the app has image bytes it can decode and upload.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Storage is granted first so the tap goes straight to the image chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        edit.findViewById<View>(R.id.uploadImageIcon).performClick()
        val chooser = app.nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The picked file comes back as the chooser's result, as a gallery app would return it.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Up to 20 seconds for the upload; the screen's dp turning into a path marks the server's
        // reply.
        assertTrue(app.waitUntil(20_000) { edit.profileResponse.dp.startsWith("/") })
        val dp = app.server.users["1"]!!.extra["dp"].toString()
        // A PNG was picked, but the stored name ends in .jpeg with a number after the user id.
        assertTrue(dp, dp.matches(Regex(".*/media/dp_1_\\d+\\.jpeg")))
        // The uploaded file must be stored with content, not as an empty entry.
        assertTrue(app.server.media.getValue(dp.substringAfterLast('/')).isNotEmpty())
        assertEquals(View.GONE, edit.findViewById<View>(R.id.progress_circular).visibility)
    }

    /** The username screen, opened by tapping the own profile's username. */
    private fun editUsername(): Triple<HomeActivity, ProfileFragment, EditUsernameActivity> {
        val (home, profile) = ownProfile()
        profile.requireView().findViewById<View>(R.id.userName).performClick()
        val started = app.nextStartedActivity()
        // The username screen is given the current username as an extra.
        assertEquals("asha", started.getStringExtra("username"))
        return Triple(home, profile, Robolectric.buildActivity(EditUsernameActivity::class.java, started).setup().get())
    }

    @Test
    fun aNewUsernameIsSavedWithoutSpacesAndShownOnTheProfile() {
        val (home, profile, edit) = editUsername()
        val field = edit.findViewById<EditText>(R.id.usernameEditText)
        field.setText("asha rao")
        // The space is removed as it is typed, before any save.
        assertEquals("asharao", field.text.toString())
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(app.waitUntil { edit.isFinishing })
        assertEquals("asharao", app.server.users["1"]!!.extra["username"])
        // The new username goes back to Home in the result intent.
        assertEquals("asharao", shadowOf(edit).resultIntent.getStringExtra("username"))
        shadowOf(home).receiveResult(Intent(home, EditUsernameActivity::class.java), shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // Checked without waiting: the profile takes the name from the result, with no new
        // request.
        assertEquals("asharao", text(profile, R.id.userName))
    }

    @Test
    fun aTakenUsernameShowsTheErrorAndKeepsTheScreen() {
        val (_, _, edit) = editUsername()
        // This is user 2's username, so the server refuses it as taken.
        edit.findViewById<EditText>(R.id.usernameEditText).setText("ravi")
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(app.waitUntil { edit.findViewById<View>(R.id.usernameErrorIcon).visibility == View.VISIBLE })
        // The error text is the string resource with the refused name put in.
        assertEquals(edit.getString(R.string.username_not_available, "ravi"),
            edit.findViewById<TextView>(R.id.usernameErrorLayout).text.toString())
        assertEquals(View.GONE, edit.findViewById<View>(R.id.progress).visibility)
        assertFalse(edit.isFinishing)
        // User 1 keeps the old username on the server.
        assertEquals("asha", app.server.users["1"]!!.extra["username"])
    }

    @Test
    fun aFailedUsernameSaveEndsTheProgressAndSaysSo() {
        val (_, _, edit) = editUsername()
        // Only the username path fails; the rest of the server still answers.
        app.server.down += "user/1/username/"
        edit.findViewById<EditText>(R.id.usernameEditText).setText("asharao")
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == edit.getString(R.string.network_error) })
        assertEquals(View.GONE, edit.findViewById<View>(R.id.progress).visibility)
        assertFalse(edit.isFinishing)
        assertEquals("asha", app.server.users["1"]!!.extra["username"])
    }

    @Test
    fun aPickedBannerIsSentAndTheProfileShowsIt() {
        // Two banners a page: 300 and 301 on page 1, 302 on page 2.
        app.server.pageSize = 2
        val (home, profile) = ownProfile()
        profile.requireView().findViewById<View>(R.id.editBannerIcon).performClick()
        val root = profile.parentFragment as RootProfileFragment
        var picker: BannerSelectionFragment? = null
        assertTrue(app.waitUntil {
            // Polled until the banner picker is added to the root and has its view.
            picker = root.childFragmentManager.fragments.filterIsInstance<BannerSelectionFragment>().firstOrNull { it.view != null }
            picker != null
        })
        val list = picker!!.requireView().findViewById<RecyclerView>(R.id.bannerSelectionRecyclerView)
        // Two covers a page: the first page's end is on screen, so the second page follows.
        assertTrue(app.waitUntil { picker!!.bannerSelectionAdapter.banners.map { it.id } == listOf(300, 301, 302) })
        assertTrue(app.server.callsTo("user/profile/banner/").any { it.path.endsWith("?page=2") })
        assertEquals(3, list.adapter!!.itemCount)

        var row: RecyclerView.ViewHolder? = null
        // Row 2 is banner 302, from the second page.
        assertTrue(app.waitUntil { list.findViewHolderForAdapterPosition(2)?.also { row = it } != null })
        row!!.itemView.performClick()
        val fab = picker!!.requireView().findViewById<View>(R.id.fab)
        // The save button shows only once a banner is chosen.
        assertEquals(View.VISIBLE, fab.visibility)
        fab.performClick()
        // Either state means the picker is leaving or gone after the save.
        assertTrue(app.waitUntil { picker!!.isRemoving || !picker!!.isAdded })
        // The server stores {base}, while the profile's data holds the full URL.
        assertEquals("{base}media/cover_302.png", app.server.users["1"]!!.extra["profile_banner"])
        assertEquals("${app.server.baseUrl}media/cover_302.png", profile.profileData!!.profileBanner)
        assertFalse(home.isFinishing)
    }

    /** The system's answer to a permission request, as Android hands it to the activity. */
    private fun answerPermissions(activity: Activity, request: ShadowActivity.PermissionsRequest, result: Int) {
        // The intent carries the same two extras Android puts on a permission result: the asked
        // names and one result for each.
        val data = Intent("android.content.pm.action.REQUEST_PERMISSIONS")
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        // Activity's own dispatchRequestPermissionsResult is called, so the result reaches
        // onRequestPermissionsResult and the fragments as a real answer would.
        ReflectionHelpers.callInstanceMethod<Any>(activity, "dispatchRequestPermissionsResult",
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode),
            ReflectionHelpers.ClassParameter.from(Intent::class.java, data))
    }

    @Test
    fun aRecordedBioIsPreviewedAndSavedAndTheProfileHasIt() {
        val (_, profile, edit) = editProfile()
        edit.findViewById<View>(R.id.editBioButton).performClick()
        val started = app.nextStartedActivity()
        assertEquals(EditBioActivity::class.java.name, started.component?.className)
        val bio = Robolectric.buildActivity(EditBioActivity::class.java, started).setup().get()
        // The order matters: it must match the order the bio screen asks in.
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Denied: a toast, and the recorder does not open.
        bio.findViewById<View>(R.id.startButton).performClick()
        // The request the start button made, whose request code the answer must carry.
        val asked = shadowOf(bio).lastRequestedPermission
        assertEquals(permissions.toList(), asked.requestedPermissions.toList())
        answerPermissions(bio, asked, PackageManager.PERMISSION_DENIED)
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "कृपया अनुमति दे" })
        // After a denial the start screen stays in the container.
        assertTrue(bio.supportFragmentManager.findFragmentById(R.id.bioContainer) is StartRecordBioFragment)

        // Granted: the recorder opens; two taps record four seconds.
        bio.findViewById<View>(R.id.startButton).performClick()
        val again = shadowOf(bio).lastRequestedPermission
        // Granted in the shadow application before answering, so later permission checks agree
        // with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        answerPermissions(bio, again, PackageManager.PERMISSION_GRANTED)
        assertTrue(app.waitUntil { bio.supportFragmentManager.findFragmentById(R.id.bioContainer) is RecordingFragment })
        bio.findViewById<View>(R.id.recordButton).performClick()
        // Advances the main looper's clock by four seconds, so the recording's timed work runs as
        // if four seconds passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        bio.findViewById<View>(R.id.recordButton).performClick()
        assertTrue(app.waitUntil { bio.supportFragmentManager.findFragmentById(R.id.bioContainer) is BioPreviewFragment })

        // The preview plays the recording; a tap pauses it.
        assertEquals("00:04", bio.findViewById<TextView>(R.id.durationText).text.toString())
        // The seekbar counts whole seconds, so four seconds of recording gives max 4.
        assertEquals(4, bio.findViewById<SeekBar>(R.id.seekbar).max)
        bio.findViewById<View>(R.id.playPauseIcon).performClick()
        // The preview fragment's player is private, so it is read from its mediaPlayer field.
        val media = bio.supportFragmentManager.findFragmentById(R.id.bioContainer)!!.javaClass
            .getDeclaredField("mediaPlayer").apply { isAccessible = true }
            .get(bio.supportFragmentManager.findFragmentById(R.id.bioContainer)) as MediaPlayer
        assertFalse(media.isPlaying)
        // A drag of the seekbar to its second mark moves the player there.
        val seekbar = bio.findViewById<SeekBar>(R.id.seekbar)
        // setProgressInternal with fromUser true makes the seekbar's listener see a user drag to
        // mark 1, with no animation.
        ReflectionHelpers.callInstanceMethod<Any>(seekbar, "setProgressInternal",
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 1),
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true),
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        // Mark 1 is one second, so the player should be at 1000 ms.
        assertTrue(app.waitUntil { media.currentPosition == 1000 })

        bio.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(app.waitUntil { bio.isFinishing })
        assertEquals("आपकी बायो सफलतापूर्वक अपडेट हो गयी है", ShadowToast.getTextOfLatestToast())
        val url = app.server.users["1"]!!.extra["bio"].toString()
        val name = url.substringAfterLast('/')
        // The uploaded file is named bio_1_ followed by a number and .aac.
        assertTrue(url, name.matches(Regex("bio_1_\\d+\\.aac")))
        // The server holds exactly the bytes of the local recording file.
        assertArrayEquals(File(bio.filesDir, "temp/bio_recording.aac").readBytes(), app.server.media.getValue(name))
        pullDown(profile)
        // The profile's bio URL is the stored one with {base} replaced by the server's base URL.
        assertTrue(app.waitUntil { profile.profileData?.bio == url.replace("{base}", app.server.baseUrl) })
        profile.requireView().findViewById<View>(R.id.listenBioButton).performClick()
        // Listen fetches the newly uploaded file from the server.
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/$name" } })
    }
}
