/*
 * Drives the app's follow features end to end under Robolectric, against the stub server held by
 * `AppTestRule`: Discover search results, a profile's followers and following lists, and the
 * channels page. Each test seeds `app.server.follows` or users first, then opens a screen the way
 * a user would. The private helpers find fragments across nested fragment managers, poll with
 * `app.waitUntil` until a fragment is resumed or loaded, and cast adapter items to the type each
 * list holds. Assertions check both what the rows show and which paths, with which query
 * parameters, the app sent to the server.
 */
package com.lordeza.app

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.follow.UserListContainerFragment
import app.follow.UserListFragment
import app.follow.list.ChannelFollowAdapter
import app.follow.list.UserListFragment as ChannelListFragment
import app.follow2.FollowerItemResult
import app.profile.ui.ProfileFragment
import app.search.SearchFragment
import app.search.SearchResult
import app.search.UserListAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordeza.app.discover.RootDiscoverFragment
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.podcast.IndividualPodcastActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.stub.StubServer
import com.lordeza.stub.StubServer.Follow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric runs the activities and fragments on the JVM, so real views, clicks and fragment
 * transactions take place without a device.
 */
@RunWith(RobolectricTestRunner::class)
class FollowTest {
    /**
     * Kotlin needs the rule on the property's getter so JUnit can see it; the tests reach the stub
     * server, login and polling only through this `app` object.
     */
    @get:Rule
    val app = AppTestRule()

    /** Every fragment of [type] under [fm], its children included. */
    private fun <T : Fragment> all(fm: FragmentManager, type: Class<T>): List<T> =
        fm.fragments.flatMap { listOfNotNull(type.takeIf { t -> t.isInstance(it) }?.cast(it)) + all(it.childFragmentManager, type) }

    /** The search screen, opened as the app does: Discover tab, then its search button. */
    private fun openSearch(): SearchFragment {
        // Logs in and returns the started `HomeActivity`; every test that uses this helper begins
        // from the same home screen.
        val home = app.loginAndOpenHome()
        // Setting `selectedItemId` behaves like a tap on the Discover tab, so the tab switch takes
        // the app's own navigation path.
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.actionDiscover
        var root: RootDiscoverFragment? = null
        assertTrue(app.waitUntil {
            root = all(home.supportFragmentManager, RootDiscoverFragment::class.java).firstOrNull { it.isVisible }
            // `root!!` throws while no visible `RootDiscoverFragment` exists yet, and reading
            // `discoverFragment` may throw before it is ready; `runCatching` turns either case
            // into false so polling simply goes on.
            runCatching { root!!.discoverFragment.isResumed }.getOrDefault(false)
        })
        // The button must be tapped only after the poll above passes, because `requireView` throws
        // while the discover fragment has no view.
        root!!.discoverFragment.requireView().findViewById<View>(R.id.searchButton).performClick()
        var search: SearchFragment? = null
        assertTrue(app.waitUntil {
            // Search replaces the content of `rootDiscoverContainer` in the root's child manager,
            // so it is looked up by container id and not by type.
            search = root!!.childFragmentManager.findFragmentById(R.id.rootDiscoverContainer) as? SearchFragment
            // Waits for the inner list `frag` as well, since the tests read its adapter and views
            // straight away.
            search?.isResumed == true && search!!.frag.isResumed
        })
        return search!!
    }

    /**
     * Both the search results and the profile lists keep their rows in a view with this same id.
     */
    private fun rows(list: Fragment): RecyclerView = list.requireView().findViewById(R.id.followListRecyclerView)

    /** The row at [position] of a list, laid out. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : RecyclerView.ViewHolder> row(list: Fragment, position: Int): T = app.row(rows(list), position) as T

    /**
     * Search adapter items are `SearchResult`s; calling this on a follow list would fail with a
     * `ClassCastException`.
     */
    private fun searchNames(list: UserListFragment) = list.followAdapter.items.map { (it as SearchResult).payload!!.name }
    /**
     * Follower and following lists hold `FollowerItemResult`s, so they need their own cast.
     */
    private fun followNames(list: UserListFragment) = list.followAdapter.items.map { (it as FollowerItemResult).followItemResultPayLoad.name }

    /** ProfileActivity of [userId] once its profile has loaded. */
    private fun openProfile(home: HomeActivity, userId: String): Pair<ProfileActivity, ProfileFragment> {
        // `setup()` runs the activity through create, start and resume, so its fragments get
        // attached before the poll below.
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(home, userId)).setup().get()
        var profile: ProfileFragment? = null
        assertTrue(app.waitUntil {
            profile = all(activity.supportFragmentManager, ProfileFragment::class.java).firstOrNull()
            // The counts and containers tapped by `openList` exist only after `profileData` has
            // loaded.
            profile?.profileData != null
        })
        return activity to profile!!
    }

    /** Taps the followers (or following) count of a loaded profile; returns the list container it opens. */
    private fun openList(activity: ProfileActivity, profile: ProfileFragment, followers: Boolean): UserListContainerFragment {
        // Tapping either container opens the same `UserListContainerFragment`; the container with
        // its pages shows whether the list is followers or following.
        profile.requireView().findViewById<View>(if (followers) R.id.followersContainer else R.id.followingContainer).performClick()
        var container: UserListContainerFragment? = null
        assertTrue(app.waitUntil {
            // Only a resumed container counts, so one left behind from an earlier screen is not
            // returned.
            container = all(activity.supportFragmentManager, UserListContainerFragment::class.java).firstOrNull { it.isResumed }
            container != null
        })
        return container!!
    }

    /**
     * Returns the resumed user list inside the container's pager, waiting for the pager to create
     * it.
     */
    private fun userList(activity: ProfileActivity): UserListFragment {
        var list: UserListFragment? = null
        assertTrue(app.waitUntil {
            list = all(activity.supportFragmentManager, UserListFragment::class.java).firstOrNull { it.isResumed }
            list != null
        })
        return list!!
    }

    @Test
    fun searchShowsTopUsersThenTheMatchesAndFollowsFromARow() {
        // `Follow(follower, type, target)`: user 2 (Ravi) follows user 3 (Meena), which gives the
        // expected order Meena, Asha, Ravi.
        app.server.follows += Follow("2", 1, "3") // Meena has a follower, so she tops the list
        val search = openSearch()
        val list = search.frag
        assertEquals("search", list.type)
        assertTrue(list in search.childFragmentManager.fragments) // the results belong to the search screen
        assertTrue(app.waitUntil { searchNames(list) == listOf("Meena", "Asha", "Ravi") })
        // `single()` also checks that exactly one discover request was sent, tagged
        // `source=search`.
        assertEquals("search", app.server.callsTo("user/discover/").single().path.substringAfter("source="))
        // Row 1 is Asha, the logged-in user (id 1); her own row shows neither follow nor unfollow.
        val own = row<UserListAdapter.UserViewHolder>(list, 1)
        assertEquals("Asha", own.nameView.text.toString())
        assertEquals("2 पोस्ट्स", own.postsView.text.toString())
        assertEquals(View.GONE, own.followButton.visibility)
        assertEquals(View.GONE, own.unfollowButton.visibility)

        search.requireView().findViewById<EditText>(R.id.searchBar).setText("rav")
        search.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(app.waitUntil { searchNames(list) == listOf("Ravi") })
        // The typed text goes to the server as `query=rav`, the last parameter of the path.
        assertTrue(app.server.callsTo("search/").single().path.endsWith("query=rav"))
        val ravi = row<UserListAdapter.UserViewHolder>(list, 0)
        assertEquals("1 पोस्ट्स", ravi.postsView.text.toString())
        assertEquals(View.VISIBLE, ravi.followButton.visibility)
        ravi.followButton.performClick()
        // A successful follow shows up on the server as user 1 following user 2 with type 1.
        assertTrue(app.waitUntil { Follow("1", 1, "2") in app.server.follows })
        // The row is fetched again at position 0 instead of reusing `ravi`, so the check reads
        // whichever holder is bound there after the change.
        assertTrue(app.waitUntil { row<UserListAdapter.UserViewHolder>(list, 0).unfollowButton.visibility == View.VISIBLE })
        row<UserListAdapter.UserViewHolder>(list, 0).unfollowButton.performClick()
        assertTrue(app.waitUntil { Follow("1", 1, "2") !in app.server.follows })
        assertTrue(app.waitUntil { row<UserListAdapter.UserViewHolder>(list, 0).followButton.visibility == View.VISIBLE })
    }

    @Test
    fun aSearchWithoutMatchesShowsNoResultsFound() {
        val search = openSearch()
        val list = search.frag
        // Waits for the three seeded top users, so the search below replaces a loaded list and not
        // an empty one.
        assertTrue(app.waitUntil { list.followAdapter.items.size == 3 })
        val bar = search.requireView().findViewById<EditText>(R.id.searchBar)
        bar.setText("zzz")
        // Sends the keyboard's done action to the field, a second way of starting a search besides
        // the button.
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE) // the keyboard's done
        val empty = list.requireView().findViewById<View>(R.id.noResultsFound)
        assertTrue(app.waitUntil { empty.visibility == View.VISIBLE })
        // The empty view must not show over stale rows: the three top users are cleared too.
        assertTrue(list.followAdapter.items.isEmpty())
        assertTrue(app.server.callsTo("search/").single().path.endsWith("query=zzz"))
    }

    @Test
    fun aSearchTypedBeforeTheTopUsersArriveShowsOnlyItsMatches() {
        // Every stub answer now takes 1000 ms, so the top-users request is still pending when the
        // search starts.
        app.server.latencyMillis = 1000 // a slow network
        val search = openSearch()
        val list = search.frag
        // Nothing has arrived yet under that latency.
        assertTrue(list.followAdapter.items.isEmpty())
        search.requireView().findViewById<EditText>(R.id.searchBar).setText("rav")
        search.requireView().findViewById<View>(R.id.searchButton).performClick()
        // The search request must have been sent before the wait below, otherwise the top users
        // alone could satisfy it.
        assertTrue(app.waitUntil { app.server.callsTo("search/").isNotEmpty() })
        // The top users are answered first, the search a moment later.
        assertTrue(app.waitUntil { searchNames(list).isNotEmpty() && list.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE })
        // The later search result alone stays in the list; the top users that arrived first are
        // not shown with or after it.
        assertEquals(listOf("Ravi"), searchNames(list))
    }

    /** [n] more users on the server, "User 1".."User n" (ids 901...), more than a page holds at 10. */
    private fun addUsers(n: Int) = (1..n).map { i ->
        StubServer.User("${900 + i}", "90000009%02d".format(i), "User $i", "F",
            mutableMapOf("username" to "user$i", "dp" to "{base}media/dp_$i.png")).also { app.server.users[it.id] = it }
    }

    /** Scrolls a list to its last row, as a user reaching its end. */
    private fun scrollToEnd(list: Fragment) = rows(list).scrollToPosition(rows(list).adapter!!.itemCount - 1)

    @Test
    fun searchResultsLoadTheirNextPageAtTheEndOfTheList() {
        // With the seeded users, the 12 added ones make the top-users list longer than one page.
        addUsers(12)
        val search = openSearch()
        val list = search.frag
        // The first page stops at 10 rows even though more users exist.
        assertTrue(app.waitUntil { list.followAdapter.items.size == 10 })
        search.requireView().findViewById<EditText>(R.id.searchBar).setText("user")
        search.requireView().findViewById<View>(R.id.searchButton).performClick()
        // "user" matches all 12 added users; the first page holds User 1 to User 10.
        assertTrue(app.waitUntil { list.followAdapter.items.size == 10 && searchNames(list)[0] == "User 1" })
        scrollToEnd(list)
        // Scrolling to row 9 loads page 2, and its two users are appended after the first ten,
        // making User 1 to User 12 in order.
        assertTrue(app.waitUntil { searchNames(list) == (1..12).map { "User $it" } })
        val calls = app.server.callsTo("search/").map { it.path }
        // Exactly two search requests: the first page, then the next one.
        assertEquals(2, calls.size)
        // Passing the path as the message shows it when the check fails; page 2 must keep the same
        // query.
        assertTrue(calls[1], calls[1].contains("query=user") && calls[1].contains("page=2"))
    }

    @Test
    fun longFollowerAndFollowingListsLoadTheirNextPageAtTheEnd() {
        // Each added user follows Ravi (id 2), and user 1 follows each of them, so both lists
        // reach 12 entries.
        addUsers(12).forEach {
            app.server.follows += Follow(it.id, 1, "2")
            app.server.follows += Follow("1", 1, it.id)
        }
        val home = app.loginAndOpenHome()
        val (ravisPage, ravi) = openProfile(home, "2")
        openList(ravisPage, ravi, followers = true)
        val followers = userList(ravisPage)
        assertTrue(app.waitUntil { followers.followAdapter.items.size == 10 })
        scrollToEnd(followers)
        assertTrue(app.waitUntil { followNames(followers) == (1..12).map { "User $it" } })
        // The last followers request asked for page 2.
        assertTrue(app.server.callsTo("user/2/follower/").last().path.endsWith("page=2"))

        // The second half uses the logged-in user's own profile, id 1.
        val (activity, profile) = openProfile(home, "1")
        openList(activity, profile, followers = false)
        val following = userList(activity)
        assertTrue(app.waitUntil { following.followAdapter.items.size == 10 })
        scrollToEnd(following)
        assertTrue(app.waitUntil { followNames(following) == (1..12).map { "User $it" } })
        val more = app.server.callsTo("user/1/following/").last().path
        // Following requests carry `follow_type=1` for users, and page 2 must keep that filter.
        assertTrue(more, more.contains("follow_type=1") && more.contains("page=2"))
    }

    @Test
    fun aProfilesFollowersListShowsItsFollowersAndFollowsFromARow() {
        // Meena (3) follows Ravi (2), so Ravi's followers list holds just her.
        app.server.follows += Follow("3", 1, "2") // Meena follows Ravi
        val home = app.loginAndOpenHome()
        val (activity, profile) = openProfile(home, "2")
        val container = openList(activity, profile, followers = true)
        assertEquals("फॉलोवर्स", container.requireView().findViewById<TextView>(R.id.titleText).text.toString())
        // Followers get a single page; following lists get two.
        assertEquals(1, container.requireView().findViewById<ViewPager2>(R.id.userListViewPager).adapter!!.itemCount)
        val list = userList(activity)
        assertEquals("type_followers", list.type)
        assertTrue(app.waitUntil { followNames(list) == listOf("Meena") })
        val meena = row<UserListAdapter.UserViewHolder>(list, 0)
        // Meena has no posts, and user 1 does not follow her yet, so the follow button shows.
        assertEquals("0 पोस्ट्स", meena.postsView.text.toString())
        assertEquals(View.VISIBLE, meena.followButton.visibility)
        meena.followButton.performClick()
        assertTrue(app.waitUntil { Follow("1", 1, "3") in app.server.follows })
        assertTrue(app.waitUntil { row<UserListAdapter.UserViewHolder>(list, 0).unfollowButton.visibility == View.VISIBLE })

        // A row opens that user's profile.
        row<UserListAdapter.UserViewHolder>(list, 0).itemView.performClick()
        // The tap starts a new `ProfileActivity` with the row's user id in the "user id" extra
        // instead of changing this screen.
        val next = app.nextStartedActivity()
        assertEquals(ProfileActivity::class.java.name, next.component?.className)
        assertEquals("3", next.getStringExtra("user id"))
    }

    @Test
    fun ownFollowingListsTheFollowedUsersAndChannels() {
        // Type 0 is a channel follow: user 1 follows channel 10.
        app.server.follows += Follow("1", 0, "10") // Asha follows the Stories channel
        val home = app.loginAndOpenHome()
        // Follow Meena from Ravi's followers list, then find her in Asha's following list.
        app.server.follows += Follow("3", 1, "2")
        val (ravisPage, ravi) = openProfile(home, "2")
        // `also` opens the followers list before `userList` waits for it.
        val followers = userList(ravisPage.also { openList(it, ravi, followers = true) })
        assertTrue(app.waitUntil { followNames(followers) == listOf("Meena") })
        row<UserListAdapter.UserViewHolder>(followers, 0).followButton.performClick()
        assertTrue(app.waitUntil { Follow("1", 1, "3") in app.server.follows })

        val (activity, profile) = openProfile(home, "1")
        // User 1 now follows Meena and channel 10, and the following count reads 1.
        assertEquals("1", profile.requireView().findViewById<TextView>(R.id.followingCount).text.toString())
        val container = openList(activity, profile, followers = false)
        assertEquals("फॉलोइंग", container.requireView().findViewById<TextView>(R.id.titleText).text.toString())
        val pager = container.requireView().findViewById<ViewPager2>(R.id.userListViewPager)
        // Two pages: followed users first, channels second.
        assertEquals(2, pager.adapter!!.itemCount)
        val users = userList(activity)
        assertTrue(app.waitUntil { followNames(users) == listOf("Meena") })
        assertEquals(View.VISIBLE, row<UserListAdapter.UserViewHolder>(users, 0).unfollowButton.visibility)

        // The channel list is only looked for after moving to page 1.
        pager.currentItem = 1
        var channels: ChannelListFragment? = null
        assertTrue(app.waitUntil {
            channels = all(activity.supportFragmentManager, ChannelListFragment::class.java).firstOrNull { it.isResumed }
            // The polled fragment is the channel list imported as `ChannelListFragment`, whose
            // adapter holds channels and not users.
            channels?.channelFollowAdapter?.items?.size == 1
        })
        val stories = row<ChannelFollowAdapter.FollowerViewHolder>(channels!!, 0)
        assertEquals("Stories", stories.name.text.toString())
        assertEquals(View.VISIBLE, stories.unfollowButton.visibility)
        stories.itemView.performClick()
        val next = app.nextStartedActivity()
        assertEquals(IndividualPodcastActivity::class.java.name, next.component?.className)
        // A channel row opens `IndividualPodcastActivity`, with the channel id in the "id" extra.
        assertEquals("10", next.getStringExtra("id"))
        stories.unfollowButton.performClick()
        assertTrue(app.waitUntil { Follow("1", 0, "10") !in app.server.follows })
        // Checks the same holder `stories` after the unfollow, so the button is expected to change
        // on the row that was tapped.
        assertEquals(View.VISIBLE, stories.followButton.visibility)
    }

    @Test
    fun someoneFollowingNobodyShowsTheEmptyFollowingAndChannelsPages() {
        val home = app.loginAndOpenHome()
        val (activity, profile) = openProfile(home, "3")
        val container = openList(activity, profile, followers = false)
        val users = userList(activity)
        // User 3 follows nobody, so the users page shows its empty view.
        assertTrue(app.waitUntil { users.requireView().findViewById<View>(R.id.noFollowingFound).visibility == View.VISIBLE })
        container.requireView().findViewById<ViewPager2>(R.id.userListViewPager).currentItem = 1
        var channels: ChannelListFragment? = null
        assertTrue(app.waitUntil {
            channels = all(activity.supportFragmentManager, ChannelListFragment::class.java).firstOrNull { it.isResumed }
            channels?.requireView()?.findViewById<View>(R.id.noChannelsFound)?.visibility == View.VISIBLE
        })
        // `substringAfter('?')` keeps the whole query, so both requests must carry exactly one
        // parameter each, `follow_type=1` and `follow_type=0`.
        assertTrue(app.server.callsTo("user/3/following/").map { it.path.substringAfter('?') }.containsAll(listOf("follow_type=1", "follow_type=0")))
    }

    @Test
    fun aFailedFollowLeavesTheRowAndTheServerAsTheyWere() {
        app.server.follows += Follow("3", 1, "2")
        val home = app.loginAndOpenHome()
        val (activity, profile) = openProfile(home, "2")
        openList(activity, profile, followers = true)
        val list = userList(activity)
        assertTrue(app.waitUntil { followNames(list) == listOf("Meena") })
        // Requests to this path now fail at the stub server.
        app.server.down += "follow/3/"
        row<UserListAdapter.UserViewHolder>(list, 0).followButton.performClick()
        assertTrue(app.waitUntil { app.server.callsTo("follow/3/").isNotEmpty() })
        // Polling with a condition that is never true just waits 500 ms, giving a failed response
        // time to reach the row; the result is ignored.
        app.waitUntil(500) { false }
        // After the failure the row still offers follow.
        assertEquals(View.VISIBLE, row<UserListAdapter.UserViewHolder>(list, 0).followButton.visibility)
        // No follow from user 1 to user 3 reached the server.
        assertTrue(Follow("1", 1, "3") !in app.server.follows)
    }
}
