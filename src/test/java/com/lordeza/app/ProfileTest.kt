package com.lordeza.app

import android.app.AlertDialog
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class ProfileTest {
    @get:Rule
    val app = AppTestRule()

    /** The profile page that [root] shows, once its header has come from the server. */
    private fun page(root: RootProfileFragment): ProfileFragment {
        var page: ProfileFragment? = null
        assertTrue(app.waitUntil {
            page = root.childFragmentManager.findFragmentById(R.id.rootProfileContainer) as? ProfileFragment
            page?.profileData != null
        })
        return page!!
    }

    /** Seed user 1's own profile, from Home's profile tab. */
    private fun ownProfile(): Pair<HomeActivity, ProfileFragment> {
        val home = app.loginAndOpenHome()
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.actionProfile
        var root: RootProfileFragment? = null
        assertTrue(app.waitUntil {
            root = home.supportFragmentManager.fragments.filterIsInstance<RootProfileFragment>().firstOrNull { it.isVisible }
            root != null
        })
        return home to page(root!!)
    }

    /** Another user's profile as the feed's creator tap opens it, seen by seed user 1. */
    private fun otherProfile(id: String): Pair<ProfileActivity, ProfileFragment> {
        val home = app.loginAndOpenHome()
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(home, id)).setup().get()
        val root = activity.supportFragmentManager.findFragmentById(R.id.profileContainer) as RootProfileFragment
        return activity to page(root)
    }

    private fun text(f: ProfileFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()
    private fun shown(f: ProfileFragment, id: Int) = f.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** The grid page (0 posts, 1 liked) of a profile, once it has listed something or shown its empty state. */
    private fun tab(activity: FragmentActivity, flag: Int): app.profile.ui2.ProfileFragment {
        var tab: app.profile.ui2.ProfileFragment? = null
        assertTrue(app.waitUntil {
            tab = activity.supportFragmentManager.fragments.filterIsInstance<app.profile.ui2.ProfileFragment>()
                .firstOrNull { it.profileType == flag && it.view != null }
            tab != null
        })
        return tab!!
    }

    private fun ids(tab: app.profile.ui2.ProfileFragment) = tab.profileRecyclerViewAdapter.items.map { (it as FeedResult).id }

    @Test
    fun ownProfileTabShowsTheHeaderFromTheServerAndPullToRefreshReloadsIt() {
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

        app.server.follows += StubServer.Follow("3", 1, "1")
        val swipe = profile.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        assertTrue(app.waitUntil { text(profile, R.id.followersCount) == "1" })
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aFailedProfileLoadStopsTheSpinner() {
        val (_, profile) = ownProfile()
        app.server.down += "user/1/"
        val swipe = profile.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        swipe.isRefreshing = true
        val calls = app.server.callsTo("user/1/").size
        profile.loadProfile()
        assertTrue(app.waitUntil { !swipe.isRefreshing })
        assertEquals(calls + 1, app.server.callsTo("user/1/").size)
        assertEquals("asha", text(profile, R.id.userName))
    }

    @Test
    fun postsAndLikedTabsListTheirPagesAndATileOpensThePlayerWithTheList() {
        app.server.pageSize = 1
        app.server.likes += "2" to "100"
        val (activity, profile) = otherProfile("2")
        assertEquals("ravi", text(profile, R.id.userName))
        val posts = tab(activity, 0)
        assertTrue(app.waitUntil { ids(posts) == listOf("101") })

        profile.requireView().findViewById<View>(R.id.likeContainer).performClick()
        val liked = tab(activity, 1)
        assertTrue(app.waitUntil { ids(liked) == listOf("100") })
        app.server.likes += "2" to "102"
        liked.refresh()
        assertTrue(app.waitUntil { ids(liked).take(1) == listOf("102") })
        val list = liked.requireView().findViewById<RecyclerView>(R.id.profileRecyclerView)
        list.smoothScrollToPosition(1)
        assertTrue(app.waitUntil { ids(liked) == listOf("102", "100") })
        assertTrue(app.server.callsTo("user/2/reactions/").any { it.path.endsWith("?page=2") })

        var tile: RecyclerView.ViewHolder? = null
        assertTrue(app.waitUntil { list.findViewHolderForAdapterPosition(1)?.also { tile = it } != null })
        tile!!.itemView.performClick()
        val player = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, player.component?.className)
        assertEquals(1, player.getIntExtra("position", -1))
        assertEquals(listOf("102", "100"), player.getParcelableArrayListExtra<FeedResult>("list")!!.map { it.id })
    }

    @Test
    fun aUserWithoutPostsShowsTheEmptyState() {
        val (activity, _) = otherProfile("3")
        val posts = tab(activity, 0)
        assertTrue(app.waitUntil { posts.requireView().findViewById<View>(R.id.noPostsLayout).visibility == View.VISIBLE })
        assertEquals("इन्होने अबतक कुछ पोस्ट नहीं किया है", posts.requireView().findViewById<TextView>(R.id.noPostsText).text.toString())
    }

    @Test
    fun followingAndUnfollowingAnotherUserChangesTheButtonsAndTheServer() {
        val (_, profile) = otherProfile("2")
        assertTrue(shown(profile, R.id.followButton))
        profile.requireView().findViewById<View>(R.id.followButton).performClick()
        assertTrue(shown(profile, R.id.unfollowButton))
        assertTrue(app.waitUntil { StubServer.Follow("1", 1, "2") in app.server.follows })
        profile.loadProfile()
        assertTrue(app.waitUntil { text(profile, R.id.followersCount) == "1" })
        assertTrue(shown(profile, R.id.unfollowButton))

        profile.requireView().findViewById<View>(R.id.unfollowButton).performClick()
        assertTrue(shown(profile, R.id.followButton))
        assertTrue(app.waitUntil { app.server.follows.isEmpty() })
    }

    @Test
    fun reportingAnotherUserAsksThenSendsTheReport() {
        val (_, profile) = otherProfile("2")
        assertTrue(shown(profile, R.id.threeDots))
        profile.requireView().findViewById<View>(R.id.threeDots).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { app.server.reports.isNotEmpty() })
        assertEquals(Triple("1", "2", 1), app.server.reports.single())
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।" })
    }

    @Test
    fun theClapsDialogTellsTheClapsReceived() {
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
        assertEquals("${app.server.baseUrl}media/dp_2.png", picture.getStringExtra("link"))
        assertTrue(picture.getBooleanExtra("fromProfile", false))
        val full = Robolectric.buildActivity(FullScreenImageActivity::class.java, picture).setup().get()
        assertTrue(full.findViewById<View>(R.id.roundedImage).visibility == View.VISIBLE)

        app.server.users["2"]!!.extra["profile_banner"] = "{base}media/cover_301.png"
        profile.loadProfile()
        app.waitUntil(500) { false }
        profile.requireView().findViewById<View>(R.id.bannerImage).performClick()
        assertEquals("${app.server.baseUrl}media/cover_301.png", app.nextStartedActivity().getStringExtra("link"))

        profile.requireView().findViewById<View>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
