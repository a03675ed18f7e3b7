/*
 * Exercises the Discover tab and the screens it opens: category rows with post previews, the
 * banner carousel, category detail, the podcast album and the full-screen player. openDiscover
 * logs in, switches the bottom bar to Discover and waits until RootDiscoverFragment's inner
 * fragment is resumed and holds categories; most tests build on it. Taps record started intents,
 * which nextStartedActivity reads, and Robolectric builds the target activity from them.
 * app.server's pageSize, down set and latencyMillis shape paging, failure and timing, and rows are
 * added to the server under its lock.
 */
package com.lordeza.app

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.discover.category.CategoryAdapter
import app.discover.category.CategoryDetailFragment
import app.discover.category.NewDiscoverFragment
import app.feed.model.FeedResult
import app.feed.ui.FeedAdapter
import app.feed.ui.IndividualPodcastFragment
import app.search.SearchFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordeza.app.comment.CommentActivity
import com.lordeza.app.discover.RootDiscoverFragment
import com.lordeza.app.discover.newdiscover.CategoryDetailActivity
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.likes.PostLikesActivity
import com.lordeza.app.live.IndividualLiveTopicActivity
import com.lordeza.app.podcast.IndividualPodcastActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.upload.UploadActivity
import com.lordeza.stub.StubServer
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    @get:Rule
    val app = AppTestRule()

    /** Logs in, taps the Discover tab and waits for its category rows. */
    private fun openDiscover(): Pair<HomeActivity, NewDiscoverFragment> {
        val home = app.loginAndOpenHome()
        // Setting selectedItemId is how a tap on the Discover tab is made here.
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.actionDiscover
        // as? together with == true keeps the wait polling while the tab or its inner fragment
        // does not exist yet.
        assertTrue(app.waitUntil { (app.shownTab(home) as? RootDiscoverFragment)?.discoverFragment?.isResumed == true })
        val discover = (app.shownTab(home) as RootDiscoverFragment).discoverFragment
        // The categories come from a network load, so they are awaited before the fragment is
        // returned.
        assertTrue(app.waitUntil { discover.categoryAdapter.items.isNotEmpty() })
        return home to discover
    }

    /**
     * Category names in adapter order.
     */
    private fun names(discover: NewDiscoverFragment) = discover.categoryAdapter.items.map { it.name }

    /** Taps the banner at [position] of the Discover carousel. */
    private fun tapBanner(discover: NewDiscoverFragment, position: Int) {
        // Waits until the carousel has a page at position, so the jump below has a target.
        val carousel = discover.requireView().findViewById<CarouselView>(R.id.carouselView)
        assertTrue(app.waitUntil { carousel.pageCount > position })
        // The carousel's first child is taken to be its ViewPager2, whose own first child is the
        // RecyclerView that app.row scrolls to the page.
        val pager = carousel.getChildAt(0) as ViewPager2
        // Jumps without animation, so the page is in place before its row is clicked.
        pager.setCurrentItem(position, false)
        app.row(pager.getChildAt(0) as RecyclerView, position).itemView.performClick()
    }

    /** Opens the full-screen player as a Discover preview tap does, at the category's post [position]. */
    private fun openPlayerFromPreview(category: Int, position: Int): FullScreenMusicActivity {
        val (_, discover) = openDiscover()
        // Takes the category row at index category, then clicks the preview at index position
        // inside that row's strip.
        val row = app.row(discover.requireView().findViewById(R.id.newDiscoverRecyclerView), category).itemView
        app.row(row.findViewById(R.id.dataRecyclerView), position).itemView.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(FullScreenMusicActivity::class.java, intent).setup().get()
    }

    /**
     * The player's pages are feed rows, so the cast gives access to their buttons.
     */
    private fun playerRow(player: FullScreenMusicActivity, position: Int) =
        app.row(player.findViewById(R.id.fullScreenRecyclerView), position) as FeedAdapter.FeedViewHolder

    /**
     * Adds a post owned by user 2. Its timestamp's day is the id's last digit, so 112 sorts newer
     * than 111, and 103 newer than the existing posts it is checked against.
     */
    private fun addPostOnServer(id: String, category: String) = synchronized(app.server) {
        app.server.posts += mutableMapOf<String, Any?>("id" to id, "user_id" to "2", "category_id" to category, "name" to "Tale $id",
            "title" to "Tale $id", "media" to "{base}media/post_$id.mp3", "image" to "{base}media/post_$id.png", "duration" to 20000.0,
            "content_type" to 1, "status" to 1, "timestamp" to "2024-02-0${id.last()}T18:00:00Z")
    }

    /**
     * Grants to the application, so later permission checks in any activity pass.
     */
    private fun grant(vararg permissions: String) =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    @Test
    fun discoverShowsTheCategoriesWithTheirPostsAndAPreviewOpensThePlayerThere() {
        val (_, discover) = openDiscover()
        // The three categories load in this order on one page.
        assertEquals(listOf("Stories", "Poems", "Night tales"), names(discover))
        val list = discover.requireView().findViewById<RecyclerView>(R.id.newDiscoverRecyclerView)
        val poems = app.row(list, 1).itemView
        assertEquals("Poems", poems.findViewById<TextView>(R.id.categoryName).text.toString())
        val strip = poems.findViewById<RecyclerView>(R.id.dataRecyclerView)
        // The Poems strip lists Morning, post 102, before Rain, post 101.
        assertEquals(listOf("Morning", "Rain"), (0..1).map { app.row(strip, it).itemView.findViewById<TextView>(R.id.postTitle).text.toString() })
        assertEquals(View.GONE, discover.requireView().findViewById<View>(R.id.progress).visibility)

        // The tap on Rain opens the player.
        app.row(strip, 1).itemView.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, intent.component?.className)
        // The whole strip goes along as the list with the tapped index, so the player opens on
        // Rain with Morning before it.
        assertEquals(1, intent.getIntExtra("position", -1))
        assertEquals(listOf("102", "101"), intent.getParcelableArrayListExtra<FeedResult>("list")!!.map { it.id })
    }

    @Test
    fun discoverLoadsTheNextCategoriesAtTheEndAndAFailureShowsTheNetworkError() {
        // One category per page, set before Discover opens so the first load is cut too.
        app.server.pageSize = 1
        val (home, discover) = openDiscover()
        assertEquals("Stories", names(discover).first()) // one category a page
        // Scrolling to the end of the rows asks for the next page, by the last page's "next", until there is none.
        val list = discover.requireView().findViewById<RecyclerView>(R.id.newDiscoverRecyclerView)
        // Each poll scrolls to the last row, which asks for the next page, until all three
        // categories are in; the longer bound allows for three pages arriving one by one.
        assertTrue(app.waitUntil(20_000) {
            list.smoothScrollToPosition(discover.categoryAdapter.itemCount - 1)
            names(discover) == listOf("Stories", "Poems", "Night tales")
        })
        // Page 3 was requested and, with no next page after it, the view model stops asking for
        // more.
        assertTrue(app.server.callsTo("category/explore/").any { it.path.endsWith("?page=3") })
        assertFalse(discover.viewModel.hasMore)

        // With the explore path failing, the refresh below errors.
        app.server.down += "category/explore/"
        discover.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).let { swipe ->
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.network_error) })
        // A failed refresh leaves the list empty rather than keeping the old rows.
        assertTrue(names(discover).isEmpty())
    }

    @Test
    fun pullingDiscoverDownReloadsTheCategoriesWithAPostAddedSince() {
        val (_, discover) = openDiscover()
        // The new post 103 goes into category 10, the first row.
        addPostOnServer("103", "10")
        val swipe = discover.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // Set by hand because onRefresh is called directly, with the listener read by reflection.
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // A delay on every response keeps the reload in flight long enough to see the swipe
        // disabled.
        app.server.latencyMillis = 300
        listener.onRefresh()
        assertFalse(swipe.isEnabled)
        // Stories' preview now starts with 103, then the older 100.
        assertTrue(app.waitUntil { discover.categoryAdapter.items.firstOrNull()?.preview?.map { it.id } == listOf("103", "100") })
        assertEquals(3, discover.categoryAdapter.items.size)
        // Once the reload ends, the swipe is enabled again and no longer refreshing.
        assertTrue(swipe.isEnabled)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun theSearchButtonOpensSearchInTheDiscoverTabAndBackReturns() {
        val (_, discover) = openDiscover()
        val root = discover.parentFragment as RootDiscoverFragment
        // Search replaces Discover inside RootDiscoverFragment's container, so popping the back
        // stack brings Discover back.
        discover.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(app.waitUntil { root.childFragmentManager.findFragmentById(R.id.rootDiscoverContainer) is SearchFragment })
        root.childFragmentManager.popBackStack()
        assertTrue(app.waitUntil { root.childFragmentManager.findFragmentById(R.id.rootDiscoverContainer) is NewDiscoverFragment })
    }

    @Test
    fun backFromSearchTheRowsStillFollowAPostDeletedInThePlayer() {
        val (_, discover) = openDiscover()
        val root = discover.parentFragment as RootDiscoverFragment
        // Category ids before the search, to compare with the list after returning.
        val categories = discover.categoryAdapter.items.map { it.id }
        discover.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(app.waitUntil { root.childFragmentManager.findFragmentById(R.id.rootDiscoverContainer) is SearchFragment })
        // Explore calls are counted before going back, so the reload on return can be told apart.
        val loads = app.server.callsTo("category/explore/").size
        root.childFragmentManager.popBackStack()
        assertTrue(app.waitUntil { discover.isResumed && discover.view != null })
        // The categories are listed afresh, each once.
        assertTrue(app.waitUntil { app.server.callsTo("category/explore/").size > loads && discover.categoryAdapter.items.isNotEmpty() })
        // A false result means the ids never differed from the earlier ones during the wait:
        // returning listed each category once, in the same order.
        assertFalse(app.waitUntil(1500) { discover.categoryAdapter.items.map { it.id } != categories })
        val strip = app.row(discover.requireView().findViewById(R.id.newDiscoverRecyclerView), 1).itemView
            .findViewById<RecyclerView>(R.id.dataRecyclerView)
        // Row 1 is Poems and its post 0 is Morning, id 102, the logged-in user's own post.
        app.row(strip, 0).itemView.performClick()
        val player = Robolectric.buildActivity(FullScreenMusicActivity::class.java, app.nextStartedActivity()).setup().get()
        playerRow(player, 0).deleteIcon.performClick()
        // The delete asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Once the server has dropped post 102, the Poems strip must hold only 101, so the rows
        // still react to the deletion after the search.
        assertTrue(app.waitUntil { app.server.posts.none { it["id"] == "102" } })
        // The Poems row drops the post, as it does before the search.
        assertTrue(app.waitUntil { (strip.adapter as CategoryAdapter).items.map { it.id } == listOf("101") })
    }

    @Test
    fun eachBannerKindOpensItsScreen() {
        val (home, discover) = openDiscover()
        // 3: the category
        tapBanner(discover, 0)
        // Banner 0 opens category detail for category 10.
        app.nextStartedActivity().let {
            assertEquals(CategoryDetailActivity::class.java.name, it.component?.className)
            assertEquals("10", it.getStringExtra("id"))
        }
        // 2: the link
        tapBanner(discover, 1)
        // Banner 1 opens a VIEW intent for the banner's address.
        app.nextStartedActivity().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://share.example/app", it.dataString)
        }
        // 0: the profile
        tapBanner(discover, 2)
        // Banner 2 opens the profile of user 2.
        app.nextStartedActivity().let {
            assertEquals(ProfileActivity::class.java.name, it.component?.className)
            assertEquals("2", it.getStringExtra("user id"))
        }
        // 1: the player at one post
        tapBanner(discover, 3)
        // Banner 3 opens the player on post 101 alone.
        app.nextStartedActivity().let {
            assertEquals(FullScreenMusicActivity::class.java.name, it.component?.className)
            assertEquals("101", it.getStringExtra("id"))
        }
        // 4: the live topic, only with the recording permissions
        tapBanner(discover, 4)
        // Without permission the tap shows a toast and requests RECORD_AUDIO and
        // WRITE_EXTERNAL_STORAGE with request code 100. Robolectric also records that request as a
        // started intent, which is consumed here.
        assertEquals("कृपया अनुमति दे", ShadowToast.getTextOfLatestToast())
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(100, asked.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.nextStartedActivity().action)
        // Once both permissions are granted, the same banner opens live topic 300 with its title.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tapBanner(discover, 4)
        app.nextStartedActivity().let {
            assertEquals(IndividualLiveTopicActivity::class.java.name, it.component?.className)
            assertEquals("300", it.getStringExtra("id"))
            assertEquals("Monsoon", it.getStringExtra("title"))
        }
    }

    @Test
    fun aCategoryRowOpensItsPostsWhichPageAndCreateStartsAnUploadAfterThePermissions() {
        val (_, discover) = openDiscover()
        // pageSize shrinks after Discover has loaded, so only the category detail pages.
        app.server.pageSize = 1
        // Tapping the category row itself, not a preview, opens detail for category 11, Poems.
        app.row(discover.requireView().findViewById(R.id.newDiscoverRecyclerView), 1).itemView.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(CategoryDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().get()
        // The list lives in a fragment hosted in R.id.container.
        val fragment = detail.supportFragmentManager.findFragmentById(R.id.container) as CategoryDetailFragment
        assertEquals("Poems", detail.findViewById<TextView>(R.id.categoryTitle).text.toString())
        val list = detail.findViewById<RecyclerView>(R.id.categoryContentRecyclerView)
        // One post a page: the second comes from the first page's "next".
        assertTrue(app.waitUntil { list.adapter!!.itemCount == 2 })
        assertTrue(app.server.callsTo("category/11/content/").any { it.path.endsWith("?page=2") })
        // Rain, the older post, came on the second page.
        assertEquals("Rain", app.row(list, 1).itemView.findViewById<TextView>(R.id.postTitle).text.toString())

        // The first tap asks for storage, camera and audio in that order; after they are granted,
        // the same tap starts an upload for category 11.
        detail.findViewById<View>(R.id.createButton).performClick()
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(detail).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.nextStartedActivity().action)
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        detail.findViewById<View>(R.id.createButton).performClick()
        app.nextStartedActivity().let {
            assertEquals(UploadActivity::class.java.name, it.component?.className)
            assertEquals("11", it.getStringExtra("category_id"))
        }

        // The first post opens the player with a list that starts at 102.
        app.row(list, 0).itemView.performClick()
        assertEquals("102", app.nextStartedActivity().getParcelableArrayListExtra<FeedResult>("list")!![0].id)
        assertTrue(fragment.isResumed)
        // The back button finishes the detail activity.
        detail.findViewById<View>(R.id.backButton).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aRotatedCategoryDetailKeepsOneFragment() {
        app.loginAndOpenHome()
        // Built straight from createIntent for category 11, without going through Discover.
        val controller = Robolectric.buildActivity(CategoryDetailActivity::class.java,
            CategoryDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "11")).setup()
        val posts = { controller.get().findViewById<RecyclerView>(R.id.categoryContentRecyclerView).adapter!!.itemCount }
        assertTrue(app.waitUntil { posts() == 2 })
        // Content calls are counted before recreate, so the load after it can be told apart.
        val loads = app.server.callsTo("category/11/content/").size
        // recreate() rebuilds the activity as a configuration change does. The fragment manager
        // restores the old fragment, so the activity must not add a second one.
        controller.recreate()
        val detail = controller.get()
        assertEquals(1, detail.supportFragmentManager.fragments.count { it is CategoryDetailFragment })
        assertEquals(1, detail.findViewById<ViewGroup>(R.id.container).childCount)
        // The category's two posts are listed once, not again on top of the page it had.
        assertTrue(app.waitUntil { app.server.callsTo("category/11/content/").size > loads && posts() > 0 })
        // The count holds at 2 for the whole wait: the load after recreate replaced the restored
        // rows instead of appending to them.
        assertFalse(app.waitUntil(1500) { posts() != 2 })
    }

    @Test
    fun aFailedCategoryLoadShowsTheNetworkError() {
        app.loginAndOpenHome()
        // Category 10's content path fails before the screen is built, so its first load fails.
        app.server.down += "category/10/content/"
        val detail = Robolectric.buildActivity(CategoryDetailActivity::class.java,
            CategoryDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "10")).setup().get()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.network_error) })
        // After the failure the list stays empty.
        assertEquals(0, detail.findViewById<RecyclerView>(R.id.categoryContentRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun thePodcastAlbumShowsItsHeaderAndPostsPagesSubscribesAndPlays() {
        // Two posts in album 12, where 112 is newer than 111.
        addPostOnServer("111", "12")
        addPostOnServer("112", "12")
        // One post per page, so the album's second post comes from paging.
        app.server.pageSize = 1
        app.loginAndOpenHome()
        // A Home intent with podcast_album_id starts the album screen; this Home activity is only
        // used to produce that intent.
        Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("podcast_album_id", "12")).setup()
        val intent = app.nextStartedActivity()
        assertEquals(IndividualPodcastActivity::class.java.name, intent.component?.className)
        val album = Robolectric.buildActivity(IndividualPodcastActivity::class.java, intent).setup().get()
        val fragment = album.supportFragmentManager.findFragmentById(R.id.container) as IndividualPodcastFragment
        // The album title shows once the album has loaded, with its description beside it.
        assertTrue(app.waitUntil { album.findViewById<TextView>(R.id.titleText).text.toString() == "Night tales" })
        assertEquals("A story every night", album.findViewById<TextView>(R.id.descriptionText).text.toString())
        val list = album.findViewById<RecyclerView>(R.id.individualPodcastRecyclerView)
        // Newest first, across two pages.
        assertTrue(app.waitUntil { fragment.adapter.list.map { it.id } == listOf("112", "111") })
        assertEquals("Ravi", (app.row(list, 0).itemView.findViewById<TextView>(R.id.textNarrator)).text.toString())

        // The like on the first row reaches the server as user 1 liking post 112.
        app.row(list, 0).itemView.findViewById<View>(R.id.likeContainer).performClick()
        assertTrue(app.waitUntil { ("1" to "112") in app.server.likes })
        // Sharing from the album raises the post's share_count on the server to 1.
        app.row(list, 0).itemView.findViewById<View>(R.id.shareContainer).performClick()
        assertTrue(app.waitUntil { app.server.posts.first { it["id"] == "112" }["share_count"] == 1 })

        // The buttons swap with each tap, so the second tap unsubscribes.
        album.findViewById<View>(R.id.subscribeButton).performClick()
        // Subscribing is stored as a follow of album 12, and the subscribe button hides.
        assertTrue(app.waitUntil { StubServer.Follow("1", 0, "12") in app.server.follows })
        assertEquals(View.GONE, album.findViewById<View>(R.id.subscribeButton).visibility)
        album.findViewById<View>(R.id.unSubscribeButton).performClick()
        assertTrue(app.waitUntil { StubServer.Follow("1", 0, "12") !in app.server.follows })
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.subscribeButton).visibility)
        assertEquals(View.GONE, album.findViewById<View>(R.id.unSubscribeButton).visibility)

        // Row 1 opens the player at index 1, with the podcast flag set.
        app.row(list, 1).itemView.performClick()
        val play = app.nextStartedActivity()
        assertEquals(FullScreenMusicActivity::class.java.name, play.component?.className)
        assertTrue(play.getBooleanExtra("is_podcast", false))
        assertEquals(1, play.getIntExtra("position", -1))
        // The back button finishes the album activity.
        album.findViewById<View>(R.id.backButton).performClick()
        assertTrue(album.isFinishing)
    }

    @Test
    fun thePlayerPlaysThePreviewedPostSeeksPagesAndItsLikeReachesTheServer() {
        // Poems' first preview, Morning, post 102.
        val player = openPlayerFromPreview(1, 0)
        // The media request for post 102 shows the player fetched that post's audio.
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/post_102.mp3" } })
        // The adapter owns the player, and the checks below read its state.
        val exo = player.adapter.getPlayer()
        assertTrue(app.waitUntil { exo.isPlaying })
        val morning = playerRow(player, 0)
        assertEquals("Morning #Poems", morning.titleText.text.toString())
        // Tapping the page pauses playback and the play button resumes it, seen through
        // playWhenReady.
        morning.itemView.performClick()
        assertFalse(exo.playWhenReady)
        morning.playButton.performClick()
        assertTrue(exo.playWhenReady)
        // A drag of the seek bar (in seconds) moves the player.
        shadowOf(morning.seekBar).onSeekBarChangeListener.onProgressChanged(morning.seekBar, 20, true)
        // The listener got progress 20 with fromUser true. The bar counts seconds, so the player
        // seeks to 20 000 ms.
        assertTrue(app.waitUntil { exo.currentPosition >= 20_000 })

        // The next page plays the next post.
        player.findViewById<RecyclerView>(R.id.fullScreenRecyclerView).smoothScrollToPosition(1)
        // Scrolling to the second page fetches post 101's audio.
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/post_101.mp3" } })
        // The adapter marks page 1 as selected and the player is playing again.
        assertTrue(app.waitUntil { player.adapter.selectedPosition == 1 && exo.isPlaying })
        val rain = playerRow(player, 1)
        rain.likeContainer.performClick()
        assertTrue(app.waitUntil { ("1" to "101") in app.server.likes })
        // The like reaches the server, and the row's count shows 1.
        assertEquals("1", rain.likeCount.text.toString())
    }

    @Test
    fun thePlayersButtonsOpenCommentsCreatorLikersAndFollowAndReport() {
        // Opens on Rain, the second preview, which user 2 posted.
        val player = openPlayerFromPreview(1, 1)
        val rain = playerRow(player, 1)
        // The comment button opens the comments, with the post id under the content id extra.
        rain.commentContainer.performClick()
        app.nextStartedActivity().let {
            assertEquals(CommentActivity::class.java.name, it.component?.className)
            assertEquals("101", it.getStringExtra("content id"))
        }
        // The creator's name opens profile 2, and the like count opens the likers.
        rain.username.performClick()
        assertEquals("2", app.nextStartedActivity().getStringExtra("user id"))
        rain.likeCount.performClick()
        assertEquals(PostLikesActivity::class.java.name, app.nextStartedActivity().component?.className)

        // Following the creator is stored as user 1 following user 2.
        rain.followButton.performClick()
        assertTrue(app.waitUntil { StubServer.Follow("1", 1, "2") in app.server.follows })

        // The options menu opens a power menu. Clicking item 1 files a report that the server
        // stores as user 1, post 101, 0, and a toast confirms it.
        rain.optionItem.performClick()
        player.adapter.powerMenu!!.listView.performItemClick(null, 1, 1)
        assertTrue(app.waitUntil { app.server.reports.isNotEmpty() })
        assertEquals(Triple("1", "101", 0), app.server.reports.single())
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।" })

        // Sharing counts the share and first asks for the storage permissions that the saved copy needs.
        rain.shareContainer.performClick()
        // Sharing counts the share on the server, then asks for storage permission with request
        // code 1234.
        assertTrue(app.waitUntil { app.server.posts.first { it["id"] == "101" }["share_count"] == 1 })
        assertEquals(1234, shadowOf(player).lastRequestedPermission.requestCode)
    }

    @Test
    fun deletingOwnPostInThePlayerRemovesItOnTheServerAndInThePager() {
        val player = openPlayerFromPreview(1, 0)
        val morning = playerRow(player, 0)
        // Only the logged-in user's own post, 102, shows the delete icon.
        assertEquals(View.VISIBLE, morning.deleteIcon.visibility)
        assertEquals(View.GONE, playerRow(player, 1).deleteIcon.visibility)
        playerRow(player, 0).deleteIcon.performClick()
        // The delete waits for the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.waitUntil { app.server.posts.none { it["id"] == "102" } })
        // After the server drops 102, the pager keeps only 101 and a toast confirms the deletion.
        assertTrue(app.waitUntil { player.adapter.feedItems.map { it.id } == listOf("101") })
        assertTrue(ShadowToast.showedToast("आपकी चर्चा सफलतापूर्वक डिलीट हो गयी है।"))
    }

    @Test
    fun homeLinksOpenThePlayerAtOnePostAndAtACategorysPosts() {
        app.loginAndOpenHome()
        // A Home intent with an id extra opens the player on that one post and fetches its audio.
        Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("id", "100")).setup()
        val single = Robolectric.buildActivity(FullScreenMusicActivity::class.java, app.nextStartedActivity()).setup().get()
        assertTrue(app.waitUntil { single.adapter.feedItems.map { it.id } == listOf("100") })
        assertTrue(app.waitUntil { app.server.requests.any { it.path == "/media/post_100.mp3" } })

        // A category_id extra opens the player on category 11's posts, newest first.
        Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("category_id", "11")).setup()
        val category = Robolectric.buildActivity(FullScreenMusicActivity::class.java, app.nextStartedActivity()).setup().get()
        assertTrue(app.waitUntil { category.adapter.feedItems.map { it.id } == listOf("102", "101") })
        // The back button finishes the player.
        category.findViewById<View>(R.id.backButton).performClick()
        assertTrue(category.isFinishing)
    }
}
