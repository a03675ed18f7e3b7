/*
 * Drives the comment, reply and likers screens end to end under Robolectric. Each test starts from
 * a logged-in Home screen built through AppTestRule, and app.server answers the requests. Screens
 * are reached as a user would reach them: a click makes the current activity record a started
 * intent, nextStartedActivity takes that intent, and Robolectric builds the target activity from
 * it. Results that arrive later are awaited with app.waitUntil polling a condition, and the checks
 * compare what adapters and views show with what app.server recorded or stores. Rows are added to
 * the server under its lock, and pageSize is set before the screen whose paging it should shape is
 * opened.
 */
package com.lordeza.app

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.ui.CommentAdapter
import app.comment.ui.CommentMeta
import app.feed.ui.FeedAdapter
import app.home.HomeFeedFragment
import app.likes.di.FollowListAdapter
import app.util.AppPrefs
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.chaos.view.PinView
import com.lordeza.app.comment.CommentActivity
import com.lordeza.app.comment.ReplyActivity
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.likes.PostLikesActivity
import app.feed.model.FeedResult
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommentTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Any exception thrown while looking up the shown feed or its adapter counts as not ready yet,
     * through runCatching defaulting to false. The fragment is returned only after its items
     * exist, so callers can index feedItems.
     */
    private fun openFeed(home: HomeActivity): HomeFeedFragment {
        assertTrue(app.waitUntil { runCatching { app.shownFeed(home).feedAdapter.feedItems.isNotEmpty() }.getOrDefault(false) })
        return app.shownFeed(home)
    }

    /** The row at [position] of [list], scrolled into view. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : RecyclerView.ViewHolder> row(list: RecyclerView, position: Int): T = app.row(list, position) as T

    /**
     * Finds the post's index by id and lets app.row scroll that row into view; an id missing from
     * the feed gives -1, which is passed on unchanged.
     */
    private fun feedRow(feed: HomeFeedFragment, postId: String): FeedAdapter.FeedViewHolder =
        row(feed.requireView().findViewById(R.id.homeRecyclerView), feed.feedAdapter.feedItems.indexOfFirst { it.id == postId })

    /** Opens the comments of [postId] from the Home feed's comment button, as the app does. */
    private fun openComments(home: HomeActivity, postId: String): CommentActivity {
        // The feed row's comment button is the entry point, so the intent carries the extras the
        // feed itself puts there.
        feedRow(openFeed(home), postId).commentContainer.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(CommentActivity::class.java.name, intent.component?.className)
        // setup() takes the activity through create, start and resume, so its first comment load
        // begins here.
        return Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
    }

    private fun commentList(activity: CommentActivity): RecyclerView = activity.findViewById(R.id.commentRecyclerView)
    /**
     * Only the comment texts, in adapter order, so tests can compare plain lists of strings.
     */
    private fun shownComments(activity: CommentActivity) = activity.adapter.comments.map { it.commentText }
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Scrolls [list] to its end, as a user reading on would, until [done] holds. */
    private fun scrollingUntil(list: RecyclerView, done: () -> Boolean) =
        app.waitUntil { list.adapter!!.itemCount.let { if (it > 0) list.scrollToPosition(it - 1) }; done() }

    /**
     * Reads under the same lock the tests hold when adding comments; the tests expect the texts
     * newest first, in the order commentsUnder gives them.
     */
    private fun serverComments(parent: String) = synchronized(app.server) { app.server.commentsUnder(parent).map { it["comment_text"] } }

    @Test
    fun aPostsCommentsShowItsHeaderAndRowsPageOnAndPullingReloadsWithTheSound() {
        // The feed is waited for before pageSize shrinks, so the feed's own load is not cut to one
        // item.
        val home = app.loginAndOpenHome()
        openFeed(home)
        // One comment per page from here, so the post's two top-level comments need two requests.
        app.server.pageSize = 1
        val comments = openComments(home, "101")
        assertEquals("Ravi", text(comments, R.id.username))
        assertEquals("Rain", text(comments, R.id.caption))
        // The count label shows 3 while only two top-level rows exist, because the reply under
        // Meena's comment is counted too.
        assertEquals("कमेंट (3)", text(comments, R.id.numOfComments))
        // The first page holds one comment; reaching the end of the list asks for the next one.
        assertTrue(scrollingUntil(commentList(comments)) { shownComments(comments) == listOf("This made my morning", "Lovely rain sounds") })
        // A request ending in ?page=2 proves the second comment came from paging and not from the
        // first load.
        assertTrue(app.server.callsTo("comment/101/").any { it.path.endsWith("?page=2") })
        // With rows shown, both the shimmer placeholder and the empty view are hidden.
        assertEquals(View.GONE, comments.findViewById<View>(R.id.commentShimmerLayout).visibility)
        assertEquals(View.GONE, comments.findViewById<View>(R.id.noCommentsLayout).visibility)

        // Row 1 is Meena's, the older comment. It can take replies, and its preview shows the one
        // reply with its author and the total reply count.
        val meena = row<CommentAdapter.CommentViewHolder>(commentList(comments), 1)
        assertEquals("Meena", meena.usernameText.text.toString())
        assertEquals(View.VISIBLE, meena.replyButton.visibility)
        assertEquals(View.VISIBLE, meena.subCommentText.visibility)
        assertEquals("Thank you Meena", meena.subCommentText.text.toString())
        assertEquals("ravi", meena.subCommentUsername.text.toString())
        assertEquals("सभी रिप्लाई देखें (1)", meena.allReplyCount.text.toString())

        // Pull to refresh plays refresh_sound and loads the list again from the server.
        synchronized(app.server) {
            // The new comment sits directly under post 101 and is the newest, so after the reload
            // it is expected first.
            app.server.comments += mutableMapOf<String, Any?>("id" to "303", "parent_id" to "101", "user_id" to "2",
                "comment_text" to "Thanks all", "timestamp" to "2024-01-07T08:00:00Z")
        }
        // Every MediaPlayer created after this point has its shadow recorded, so the refresh sound
        // can be checked by resource and state.
        val sounds = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> sounds += shadow }
        val swipe = comments.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // isRefreshing is set by hand because onRefresh is called directly, not through a drag
        // gesture. The listener is read from SwipeRefreshLayout's private mListener field by
        // reflection.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // single() also asserts that the refresh created exactly one player.
        assertEquals(R.raw.refresh_sound, sounds.single().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.single().state)
        // pageSize is still 1, so the three comments arrive over three pages and the list has to
        // be scrolled to its end again.
        assertTrue(scrollingUntil(commentList(comments)) { shownComments(comments) == listOf("Thanks all", "This made my morning", "Lovely rain sounds") })
        // The screen clears the refreshing flag once the reload is shown.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aPostWithoutCommentsShowsTheEmptyView() {
        // Post 102 has no comments on the server.
        val comments = openComments(app.loginAndOpenHome(), "102")
        assertTrue(app.waitUntil { comments.findViewById<View>(R.id.noCommentsLayout).visibility == View.VISIBLE })
        assertEquals("कमेंट (0)", text(comments, R.id.numOfComments))
        // The adapter stays empty, so the empty view is the only content.
        assertEquals(0, comments.adapter.itemCount)
    }

    @Test
    fun aVerifiedUsersCommentGoesToTheServerAndToTheTopAndRaisesTheCount() {
        // Waits for both comments first, so later list checks start from a known state.
        val comments = openComments(app.loginAndOpenHome(), "101")
        assertTrue(app.waitUntil { shownComments(comments).size == 2 })
        val field = comments.findViewById<EditText>(R.id.commentEditText)
        val send = comments.findViewById<View>(R.id.sendCommentButton)
        // Sending with an empty field must not post. waitUntil(300) with a condition that never
        // holds only pauses, giving a stray POST time to reach the server before the check.
        send.performClick()
        app.waitUntil(300) { false }
        assertTrue(app.server.callsTo("comment/101/").none { it.method == "POST" })

        // The padded text is trimmed before sending: the list and the server both hold it without
        // the spaces.
        field.setText("  So calm  ")
        send.performClick()
        assertTrue(app.waitUntil { shownComments(comments).firstOrNull() == "So calm" })
        assertEquals(listOf("So calm", "This made my morning", "Lovely rain sounds"), serverComments("101"))
        // After a successful send the field is empty, the count goes from 3 to 4 and the send
        // button is back.
        assertEquals("", field.text.toString())
        assertEquals("कमेंट (4)", text(comments, R.id.numOfComments))
        assertEquals(View.VISIBLE, send.visibility)
        // postJson renders the post as the API returns it; its count map shows the server's
        // comment_count also went from 3 to 4.
        assertEquals(4, (app.server.postJson(app.server.posts.first { it["id"] == "101" }, null)["count"] as Map<*, *>)["comment_count"])
    }

    @Test
    fun aFailedSendBringsTheControlsBackAndKeepsTheText() {
        val comments = openComments(app.loginAndOpenHome(), "101")
        assertTrue(app.waitUntil { shownComments(comments).size == 2 })
        // Requests to the comment path now fail, so the POST errors.
        app.server.down += "comment/101/"
        comments.findViewById<EditText>(R.id.commentEditText).setText("Lost words")
        comments.findViewById<View>(R.id.sendCommentButton).performClick()
        // On failure the button returns and the progress bar hides. The typed text, the two rows
        // and the count of 3 are all kept.
        assertTrue(app.waitUntil { comments.findViewById<View>(R.id.sendCommentButton).visibility == View.VISIBLE })
        assertEquals(View.GONE, comments.findViewById<View>(R.id.commentProgressBar).visibility)
        assertEquals("Lost words", comments.findViewById<EditText>(R.id.commentEditText).text.toString())
        assertEquals(2, shownComments(comments).size)
        assertEquals("कमेंट (3)", text(comments, R.id.numOfComments))
    }

    @Test
    fun anUnverifiedNumberIsVerifiedByCodeBeforeTheCommentIsSent() {
        // A fresh sign-up with a new number leaves the number unverified.
        val home = app.signUpAndOpenHome("9111111112")
        val user = app.server.userByPhone("9111111112")!!
        // The stored flag is read with a default of true, so only an explicit false written after
        // the analytics call passes.
        assertTrue(app.waitUntil { app.server.callsTo("analytics/user/").isNotEmpty() && !AppPrefs.prefs.getBoolean("is_number_verified", true) })
        val comments = openComments(home, "101")
        assertTrue(app.waitUntil { shownComments(comments).size == 2 })
        comments.findViewById<EditText>(R.id.commentEditText).setText("First words")
        // For an unverified number this click opens a number sheet instead of posting.
        comments.findViewById<View>(R.id.sendCommentButton).performClick()

        // The number sheet: the number as the server knows it; Verify sends a code.
        val numberSheet = (comments.sheetDialog as MaterialDialog).getCustomView()
        // The sheet shows the number the account signed up with, and no POST has gone out yet.
        assertEquals("9111111112", numberSheet.findViewById<EditText>(R.id.mobileTextView).text.toString())
        assertTrue(app.server.callsTo("comment/101/").none { it.method == "POST" })
        // Verify asks the server for a code; the sheet's content becomes the code entry, reached
        // through sheetView.
        numberSheet.findViewById<View>(R.id.verifyButton).performClick()
        assertTrue(app.waitUntil { comments.sheetView?.findViewById<PinView>(R.id.pinViewOtp) != null })
        val codeSheet = comments.sheetView!!
        // lastOtp is the code the server last issued to this user.
        val firstCode = user.lastOtp!!

        // A wrong code is shaken off and the number stays unverified.
        codeSheet.findViewById<PinView>(R.id.pinViewOtp).setText(if (firstCode == "0000") "1111" else "0000")
        // The code entered above always differs from the issued one: 1111 if the real code is
        // 0000, otherwise 0000. The wrong-code view appears and neither the server nor the stored
        // flag marks the number verified.
        codeSheet.findViewById<View>(R.id.verifyButton).performClick()
        assertTrue(app.waitUntil { codeSheet.findViewById<View>(R.id.wrongOtpViewInSheet).visibility == View.VISIBLE })
        assertFalse(user.numberVerified)
        assertFalse(AppPrefs.prefs.getBoolean("is_number_verified", true))

        // The code can be sent again after 20 s.
        val resend = codeSheet.findViewById<View>(R.id.resendOtp)
        // Resend starts disabled. Idling the main looper 21 s, one second past the wait, runs the
        // timer that enables it.
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertTrue(resend.isEnabled)
        // GETs to user/verify/ are counted before the resend, so exactly one more must follow.
        val sent = app.server.callsTo("user/verify/").count { it.method == "GET" }
        resend.performClick()
        assertTrue(app.waitUntil { app.server.callsTo("user/verify/").count { it.method == "GET" } == sent + 1 })

        // The right code: the success sheet, the flag is stored and the comment goes out.
        codeSheet.findViewById<PinView>(R.id.pinViewOtp).setText(user.lastOtp)
        // The code entered above is lastOtp read after the resend, so it is the newest code
        // issued.
        codeSheet.findViewById<View>(R.id.verifyButton).performClick()
        assertTrue(app.waitUntil { user.numberVerified })
        // The success sheet takes the code sheet's place.
        assertTrue(app.waitUntil { (comments.sheetDialog as MaterialDialog).getCustomView().let {
            // The success sheet is recognised by having a cancel view and no pin field.
            it.findViewById<View>(R.id.pinViewOtp) == null && it.findViewById<View>(R.id.cancel) != null } })
        // The default of false means only a stored true passes.
        assertTrue(AppPrefs.prefs.getBoolean("is_number_verified", false))
        // The comment held since the first click now posts. It appears first in the list and on
        // the server, and appears once, so the earlier click did not send it twice.
        assertTrue(app.waitUntil { shownComments(comments).firstOrNull() == "First words" })
        assertEquals("First words", serverComments("101").first())
        assertEquals(1, serverComments("101").count { it == "First words" })
    }

    @Test
    fun whenNoCodeCanBeSentTheSheetClosesWithANetworkError() {
        val comments = openComments(app.signUpAndOpenHome("9111111113"), "101")
        assertTrue(app.waitUntil { !AppPrefs.prefs.getBoolean("is_number_verified", true) && shownComments(comments).size == 2 })
        comments.findViewById<EditText>(R.id.commentEditText).setText("Hello")
        comments.findViewById<View>(R.id.sendCommentButton).performClick()
        // The number sheet is kept before the verify path goes down, so its dismissal can be
        // checked afterwards.
        val sheet = comments.sheetDialog!!
        app.server.down += "user/verify/"
        (sheet as MaterialDialog).getCustomView().findViewById<View>(R.id.verifyButton).performClick()
        // When no code can be requested, the sheet closes, a network-error toast shows and the
        // held comment is never posted.
        assertTrue(app.waitUntil { !sheet.isShowing })
        assertEquals(comments.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertTrue(app.server.callsTo("comment/101/").none { it.method == "POST" })
    }

    @Test
    fun theEmojiStripAddsItsEmojiToTheField() {
        val comments = openComments(app.loginAndOpenHome(), "101")
        val field = comments.findViewById<EditText>(R.id.commentEditText)
        field.setText("Nice ")
        // Row 1 of the emoji strip; its label is compared with an escaped string.
        val emoji = row<RecyclerView.ViewHolder>(comments.findViewById(R.id.emojiRecyclerView), 1)
        assertEquals("\uD83D\uDE02", emoji.itemView.findViewById<TextView>(R.id.emojiTextView).text.toString())
        emoji.itemView.performClick()
        // The emoji is appended to the existing text and the cursor sits at the end of the field.
        assertEquals("Nice \uD83D\uDE02", field.text.toString())
        assertEquals(field.length(), field.selectionEnd)
    }

    @Test
    fun aCommentsRepliesOpenPageOnTakeAReplyAndTheCommentsReload() {
        // A second reply under comment 300, Meena's comment, so her replies need two pages once
        // pageSize is 1.
        synchronized(app.server) {
            app.server.comments += mutableMapOf<String, Any?>("id" to "303", "parent_id" to "300", "user_id" to "3",
                "comment_text" to "Glad you liked it", "timestamp" to "2024-01-06T13:00:00Z")
        }
        val comments = openComments(app.loginAndOpenHome(), "101")
        assertTrue(app.waitUntil { shownComments(comments).size == 2 })
        // pageSize shrinks only after the comments have loaded, so only the reply screen pages one
        // at a time.
        app.server.pageSize = 1
        // The reply-count label on Meena's row opens the reply screen.
        row<CommentAdapter.CommentViewHolder>(commentList(comments), 1).allReplyCount.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(ReplyActivity::class.java.name, intent.component?.className)
        val replies = Robolectric.buildActivity(ReplyActivity::class.java, intent).setup().get()
        // The reply screen's header shows the parent comment and its author.
        assertEquals("Meena", text(replies, R.id.userName))
        assertEquals("Lovely rain sounds", text(replies, R.id.comment))
        val list = replies.findViewById<RecyclerView>(R.id.commentsRecyclerView)
        fun shownReplies() = ReplyActivity.getAdapter(replies).comments.map { it.commentText }
        // Both replies, newest first, arrive over two pages.
        assertTrue(scrollingUntil(list) { shownReplies() == listOf("Glad you liked it", "Thank you Meena") })
        assertTrue(app.server.callsTo("comment/300/").any { it.path.endsWith("?page=2") })
        // The reply screen's progress bar is hidden once the replies show.
        assertEquals(View.GONE, replies.findViewById<View>(R.id.progress).visibility)
        // A reply takes no replies itself.
        assertEquals(View.GONE, row<CommentAdapter.CommentViewHolder>(list, 0).replyButton.visibility)

        val field = replies.findViewById<EditText>(R.id.commentEditText)
        // Clicking row 0 of the emoji strip while the field is empty leaves the field holding only
        // that emoji.
        row<RecyclerView.ViewHolder>(replies.findViewById(R.id.emojiRecyclerView), 0).itemView.performClick()
        assertEquals("\uD83D\uDE00", field.text.toString())
        // Whitespace-only text counts as empty: the send shows a toast asking for text instead of
        // posting.
        field.setText("   ")
        replies.findViewById<View>(R.id.sendCommentButton).performClick()
        assertEquals("पहले कुछ कमेंट लिखिए", ShadowToast.getTextOfLatestToast())

        field.setText("You are welcome")
        replies.findViewById<View>(R.id.sendCommentButton).performClick()
        // The field is checked as empty right after the click, with no wait.
        assertEquals("", field.text.toString())
        assertTrue(app.waitUntil { shownReplies().firstOrNull() == "You are welcome" })
        assertEquals(listOf("You are welcome", "Glad you liked it", "Thank you Meena"), serverComments("300"))
        // A sent reply sets result code 100 on the reply screen, which the comment screen reacts
        // to below.
        assertEquals(100, shadowOf(replies).resultCode)

        // Back on the comments, the result reloads the list: the preview is the new reply.
        val calls = app.server.callsTo("comment/101/").size
        // Hands the reply screen's result to the comment screen as if that screen had returned,
        // with the original intent as the request.
        shadowOf(comments).receiveResult(intent, shadowOf(replies).resultCode, shadowOf(replies).resultIntent)
        // A growing call count tells the reload apart from the first load. pageSize is still 1,
        // hence the scrolling.
        assertTrue(scrollingUntil(commentList(comments)) { app.server.callsTo("comment/101/").size > calls && shownComments(comments).size == 2 })
        val meena = row<CommentAdapter.CommentViewHolder>(commentList(comments), 1)
        // The preview shows the newest reply. The reply count is 3: the reply seeded on the
        // server, the one added above and the one just sent.
        assertEquals("You are welcome", meena.subCommentText.text.toString())
        assertEquals("सभी रिप्लाई देखें (3)", meena.allReplyCount.text.toString())
        // The server count is 5, the starting 3 plus the two replies added in this test.
        assertEquals(5, (app.server.postJson(app.server.posts.first { it["id"] == "101" }, null)["count"] as Map<*, *>)["comment_count"])
    }

    @Test
    fun aCommentersNameOrPictureOpensTheirProfile() {
        val comments = openComments(app.loginAndOpenHome(), "101")
        assertTrue(app.waitUntil { shownComments(comments).size == 2 })
        val meena = row<CommentAdapter.CommentViewHolder>(commentList(comments), 1)
        meena.usernameText.performClick()
        var profile = app.nextStartedActivity()
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        // Both the name and the picture open the profile of user 3, who wrote the comment.
        assertEquals("3", profile.getStringExtra("user id"))
        meena.userImage.performClick()
        profile = app.nextStartedActivity()
        assertEquals("3", profile.getStringExtra("user id"))
        // The header opens the post's creator.
        comments.findViewById<View>(R.id.commentHeader).performClick()
        // The post's header opens user 2, the post's creator.
        profile = app.nextStartedActivity()
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals("2", profile.getStringExtra("user id"))
    }

    @Test
    fun fromANotificationTheCommentsLoadByCommentIdAndAReplyGoesThere() {
        app.loginAndOpenHome()
        // CommentMeta carries the parent comment's details. The intent names no post, only comment
        // 300, so the screen lists that comment's replies and sends to it.
        val meta = CommentMeta("", "Lovely rain sounds", "meena", 1, "3")
        val intent = CommentActivity.createIntent(RuntimeEnvironment.getApplication(), null, "300", meta)
        val comments = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        // Only the one reply under comment 300 is listed.
        assertTrue(app.waitUntil { shownComments(comments) == listOf("Thank you Meena") })
        comments.findViewById<EditText>(R.id.commentEditText).setText("Same here")
        comments.findViewById<View>(R.id.sendCommentButton).performClick()
        assertTrue(app.waitUntil { shownComments(comments) == listOf("Same here", "Thank you Meena") })
        assertEquals(listOf("Same here", "Thank you Meena"), serverComments("300"))
        // The count is 2: the existing reply plus the one just sent.
        assertEquals("कमेंट (2)", text(comments, R.id.numOfComments))
    }

    /** Opens the likers of [postId] from the Home feed's like count, as the app does. */
    private fun openLikers(postId: String): PostLikesActivity {
        // Logs in each time, so each test that uses it starts from a fresh Home screen.
        val feed = openFeed(app.loginAndOpenHome())
        // The like count on the feed row opens the likers.
        feedRow(feed, postId).likeCount.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(PostLikesActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PostLikesActivity::class.java, intent).setup().get()
    }

    @Test
    fun aPostsLikersListPagesOnAndALikerCanBeFollowedAndOpened() {
        // Likes from users 3, 1 and 2 are added in that order, and the list shows them in reverse.
        synchronized(app.server) { app.server.likes += listOf("3" to "101", "1" to "101", "2" to "101") }
        // Two likers per page, so the third one comes on page 2.
        app.server.pageSize = 2
        val likers = openLikers("101")
        // The header shows the post's creator and caption.
        assertEquals("Ravi", likers.findViewById<TextView>(R.id.hashTagText).text.toString())
        assertEquals("Rain", likers.findViewById<TextView>(R.id.description).text.toString())
        // Newest first; the second page comes when the list's end shows.
        val list = likers.findViewById<RecyclerView>(R.id.postReactionRecyclerView)
        assertTrue(scrollingUntil(list) { likers.likesAdapter.items.map { it.followItemResultPayLoad.username } == listOf("ravi", "asha", "meena") })
        assertTrue(app.server.callsTo("content/101/reactions/").any { it.path.endsWith("?page=2") })
        assertEquals(View.GONE, likers.findViewById<View>(R.id.progress).visibility)
        val own = row<FollowListAdapter.FollowViewHolder>(list, 1)
        // Row 1 is the logged-in user's own row: it shows a post count and has no follow or
        // unfollow button.
        assertEquals("2 पोस्ट्स", own.descriptionView.text.toString())
        assertEquals(View.GONE, own.followButton.visibility)
        assertEquals(View.GONE, own.unfollowButton.visibility)

        val ravi = row<FollowListAdapter.FollowViewHolder>(list, 0)
        assertEquals("ravi", ravi.nameView.text.toString())
        assertEquals(View.VISIBLE, ravi.followButton.visibility)
        // Following ravi makes the server record a follow from user 1 to user 2.
        ravi.followButton.performClick()
        assertTrue(app.waitUntil { StubServer.Follow("1", 1, "2") in app.server.follows })
        // The row swaps to the unfollow button and the item's isFollowed flag is set.
        assertTrue(app.waitUntil { row<FollowListAdapter.FollowViewHolder>(list, 0).unfollowButton.visibility == View.VISIBLE })
        assertTrue(likers.likesAdapter.items[0].followItemResultPayLoad.isFollowed)

        // Row 2 is meena's, so the profile intent carries user id 3.
        row<FollowListAdapter.FollowViewHolder>(list, 2).itemView.performClick()
        val profile = app.nextStartedActivity()
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals("3", profile.getStringExtra("user id"))

        // The header opens the post's creator's profile by username, with the creator's posts.
        likers.findViewById<View>(R.id.root).performClick()
        val creator = app.nextStartedActivity()
        // Unlike the comment header, this header passes the creator's username under the user id
        // extra.
        assertEquals("ravi", creator.getStringExtra("user id"))
        val page = Robolectric.buildActivity(ProfileActivity::class.java, creator).setup().get()
        // The built profile page loads that user's posts; its tab with profileType 0 must list
        // post 101 only.
        assertTrue(app.waitUntil {
            page.supportFragmentManager.fragments.filterIsInstance<app.profile.ui2.ProfileFragment>()
                .any { tab -> tab.profileType == 0 && tab.profileRecyclerViewAdapter.items.map { (it as FeedResult).id } == listOf("101") }
        })
    }

    @Test
    fun aPostWithoutLikesShowsTheEmptyView() {
        // Post 102 has no likes, so the empty view shows and the adapter has no rows.
        val likers = openLikers("102")
        assertTrue(app.waitUntil { likers.findViewById<View>(R.id.noLikesLayout).visibility == View.VISIBLE })
        assertEquals(0, likers.likesAdapter.itemCount)
    }
}
