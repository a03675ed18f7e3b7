/*
 * Tests the live-topic screens: the topic list opened from Home's live button, a topic's room with
 * its posts, banner, 30-second poll and paging of older posts, and the hold-to-record button that
 * records a take and posts it to the room. Timed steps are run by advancing the main looper with
 * idleFor (the recorder's 500 ms delayed start, the 30 s poll, the 60 s limit), while waitUntil
 * covers the asynchronous server replies. openRoom keeps each room's ActivityController in rooms
 * so a test can take the room through pause, stop and destroy. Raw touches go through touch(),
 * giving the record button's handlers down, move and up events that share one downTime.
 */
package com.lordeza.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.media.MediaRecorder
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.discover.DiscoverAdapter
import app.feed.FeedAdapter
import app.feed.model.FeedResult
import com.lordeza.app.live.IndividualLiveTopicActivity
import com.lordeza.app.live.LiveTopicActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.stub.StubServer
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * The permissions a topic tap asks for, in the order the request is asserted.
     */
    private val recordAndStorage = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Logs in and taps Home's live button; returns the topic list it opens, once loaded. */
    private fun openTopics(): LiveTopicActivity {
        val home = app.loginAndOpenHome()
        // The live button exists only once Home's header is laid out.
        assertTrue(app.waitUntil { home.findViewById<View>(R.id.liveButton) != null })
        home.findViewById<View>(R.id.liveButton).performClick()
        val intent = app.nextStartedActivity()
        assertEquals(LiveTopicActivity::class.java.name, intent.component?.className)
        // Robolectric only records started intents, so the topic list is built from the recorded
        // one.
        val topics = Robolectric.buildActivity(LiveTopicActivity::class.java, intent).setup().get()
        assertTrue(app.waitUntil { topicNames(topics).isNotEmpty() })
        return topics
    }

    private fun topicList(topics: LiveTopicActivity) = topics.findViewById<RecyclerView>(R.id.liveTopicsRecyclerView)
    private fun topicNames(topics: LiveTopicActivity) = (topicList(topics).adapter as DiscoverAdapter).items.map { it.name }

    /**
     * Controllers of every room opened, so tests can destroy one and check its timers and polls
     * stop.
     */
    private val rooms = mutableListOf<ActivityController<IndividualLiveTopicActivity>>()

    /** Opens the Monsoon room from the topic list, the permissions granted; waits for its posts. */
    private fun openRoom(): IndividualLiveTopicActivity {
        val topics = openTopics()
        // Granting first lets the topic tap open the room without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*recordAndStorage)
        app.row(topicList(topics), 0).itemView.performClick()
        val intent = app.nextStartedActivity()
        assertEquals(IndividualLiveTopicActivity::class.java.name, intent.component?.className)
        val room = Robolectric.buildActivity(IndividualLiveTopicActivity::class.java, intent).setup().also { rooms += it }.get()
        assertTrue(app.waitUntil { room.adapter.items.isNotEmpty() })
        return room
    }

    /**
     * Room items are read as FeedResult to get their ids.
     */
    private fun roomIds(room: IndividualLiveTopicActivity) = room.adapter.items.map { (it as FeedResult).id }

    /** Another user's clip arrives in [topic] on the server. */
    private fun addClipOnServer(id: String, user: String = "2", topic: String = "300") = synchronized(app.server) {
        // The minute comes from the id's last two digits, so a higher id is a later clip, e.g.
        // "402" at 10:02 after "401"; clips therefore sort by id.
        app.server.posts += mutableMapOf<String, Any?>("id" to id, "user_id" to user, "topic_id" to topic, "name" to "", "title" to "",
            "media" to "{base}media/live_$id.wav", "image" to null, "duration" to 3000.0, "content_type" to 1, "status" to 1,
            "timestamp" to "2024-03-02T10:${id.takeLast(2)}:00Z")
    }

    /**
     * Each event keeps the press's downTime but takes the current uptime as its event time, as a
     * real gesture would.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) =
        MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }

    /**
     * Only POSTs count as posted clips; the room's polls on the same path are GETs.
     */
    private fun clipsPostedTo300() = app.server.callsTo("live/topic/300/content/").filter { it.method == "POST" }

    /** Holds the record button until the recorder runs and the elapsed time shows a second. */
    private fun holdToRecord(room: IndividualLiveTopicActivity): Pair<View, Long> {
        val button = room.findViewById<View>(R.id.audioRecordButton)
        val down = SystemClock.uptimeMillis()
        // The press alone starts the elapsed-time display; it reads 0:01 once a second has passed
        // in the wait.
        touch(button, MotionEvent.ACTION_DOWN, 10f, 10f, down)
        assertTrue(app.waitUntil { room.findViewById<TextView>(R.id.audioRecordDuration).text.toString() == "0:01" })
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.audioRecordInfo).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the recorder starts 500 ms after the press
        return button to down
    }

    @Test
    fun theLiveButtonListsTheTopicsPageByPageRefreshesAndOpensATopicAfterThePermissions() {
        // One topic a page, so the second topic needs a page 2 request.
        app.server.pageSize = 1
        val topics = openTopics()
        // One topic a page: the second comes from the first page's "next" when the list end shows.
        assertTrue(app.waitUntil { topicNames(topics) == listOf("Monsoon", "Festivals") })
        assertTrue(app.server.callsTo("live/topic/").any { it.path.endsWith("?page=2") })
        // The first topic's row shows its count as text.
        assertEquals("2", (app.row(topicList(topics), 0).itemView.findViewById<TextView>(R.id.topicCount)).text.toString())

        // Pull to refresh starts again from page 1 (the test calls the listener as the layout does when its spinner ends).
        val calls = app.server.callsTo("live/topic/").size
        val swipe = topics.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // Answered after the cleared list is laid out, as over a network; else the same rows stay laid out and nothing asks for page 2.
        app.server.latencyMillis = 300
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // At least two calls after refreshing: page 1 again, then page 2 once its end shows.
        assertTrue(app.waitUntil { app.server.callsTo("live/topic/").size >= calls + 2 && topicNames(topics) == listOf("Monsoon", "Festivals") })
        // The first call after the refresh has no page query, so the list restarted from page 1.
        assertEquals("/api/v1/live/topic/", app.server.callsTo("live/topic/")[calls].path)

        // Without the microphone and storage the tap asks for them; a denial shows the code's toast and opens nothing.
        app.row(topicList(topics), 0).itemView.performClick()
        val asked = shadowOf(topics).lastRequestedPermission
        assertEquals(recordAndStorage.toList(), asked.requestedPermissions.toList())
        // Robolectric records the permission request as a started activity too, and that intent
        // must be consumed here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.nextStartedActivity().action)
        // Both permissions denied, in the order asked.
        topics.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == "कृपया अनुमति दे" })
        assertNull(shadowOf(topics).nextStartedActivity)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*recordAndStorage)
        // Row 1 is the second topic; its id and title go to the room as extras.
        app.row(topicList(topics), 1).itemView.performClick()
        app.nextStartedActivity().let {
            assertEquals(IndividualLiveTopicActivity::class.java.name, it.component?.className)
            assertEquals("301", it.getStringExtra("id"))
            assertEquals("Festivals", it.getStringExtra("title"))
        }
        // The back button finishes the topic list.
        topics.findViewById<View>(R.id.backButton).performClick()
        assertTrue(topics.isFinishing)
    }

    @Test
    fun aRoomShowsItsPostsNewestAtTheBottomWithItsBannerAndPollsForNewOnesEvery30Seconds() {
        val room = openRoom()
        assertEquals("Monsoon", room.findViewById<TextView>(R.id.titleText).text.toString())
        // Oldest first, so the newest post sits at the bottom.
        assertEquals(listOf("400", "401"), roomIds(room))
        val list = room.findViewById<RecyclerView>(R.id.liveRecyclerView)
        assertEquals("Meena", app.row(list, 1).itemView.findViewById<TextView>(R.id.username).text.toString())
        // The topic's own banner only.
        assertTrue(app.waitUntil { room.findViewById<CarouselView>(R.id.carouselView).pageCount == 1 })
        // Banners are requested for this topic only, with location=2.
        assertTrue(app.server.callsTo("banners/").any { it.path.contains("topic_id=300") && it.path.contains("location=2") })

        // Another user posts; 30 s later the room asks for the posts after its newest and the bubble shows.
        addClipOnServer("402")
        assertEquals(View.GONE, room.findViewById<View>(R.id.newPostsBubble).visibility)
        // Advancing the main looper 30 s fires the poll once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(app.waitUntil { roomIds(room) == listOf("400", "401", "402") })
        // The poll asks for posts after 401, the room's newest, through content_id.
        assertTrue(app.server.callsTo("live/topic/300/content/").any { it.path.endsWith("content_id=401") })
        val bubble = room.findViewById<View>(R.id.newPostsBubble)
        assertEquals(View.VISIBLE, bubble.visibility)
        bubble.performClick()
        assertEquals(View.GONE, bubble.visibility)
        // Scrolling row 2 into view shows the new post is bound in the list.
        app.row(list, 2)

        // Closing the room stops the poll.
        val polls = app.server.callsTo("live/topic/300/content/").size
        room.findViewById<View>(R.id.backButton).performClick()
        assertTrue(room.isFinishing)
        // Driving the saved controller to destroy runs the room's teardown, which must stop the
        // poll.
        rooms.last().pause().stop().destroy()
        // Sixty seconds cover two poll periods; any live poll would have added calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        app.waitUntil(500) { false }
        assertEquals(polls, app.server.callsTo("live/topic/300/content/").size)
    }

    @Test
    fun draggingAtTheBottomOfAFullRoomBringsItsOlderPostsOnTop() {
        (2..9).forEach { addClipOnServer("40$it") }
        // A page of 8 brings the newest eight, 402 to 409, and leaves 400 and 401 for page 2.
        app.server.pageSize = 8
        val room = openRoom()
        assertEquals((2..9).map { "40$it" }, roomIds(room))
        val list = room.findViewById<RecyclerView>(R.id.liveRecyclerView)
        // The last visible position 7 means the list is scrolled to its bottom.
        assertTrue(app.waitUntil { (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findLastVisibleItemPosition() == 7 })
        // A short drag down, the newest post still on screen.
        val down = SystemClock.uptimeMillis()
        touch(list, MotionEvent.ACTION_DOWN, 100f, 100f, down)
        // The finger moves down 10 px at a time, a short drag that keeps the newest post on
        // screen.
        for (y in listOf(110f, 120f, 130f, 140f)) touch(list, MotionEvent.ACTION_MOVE, 100f, y, down)
        touch(list, MotionEvent.ACTION_UP, 100f, 140f, down)
        // Page 2's older posts are placed before the rest, giving 400 to 409.
        assertTrue(app.waitUntil { roomIds(room) == (0..9).map { "40$it" } })
        assertTrue(app.server.callsTo("live/topic/300/content/").any { it.path.endsWith("page=2") })
    }

    @Test
    fun aRoomRowPlaysItsClipFollowsItsAuthorAndOpensTheirProfile() {
        val room = openRoom()
        val list = room.findViewById<RecyclerView>(R.id.liveRecyclerView)
        // Room rows are LiveViewHolder, which carries the play, follow and username views.
        val row = app.row(list, 0) as FeedAdapter.LiveViewHolder
        assertEquals("Ravi", row.username.text.toString())

        row.playPauseIcon.performClick()
        // The adapter marks row 0 as the one playing and its player starts.
        assertEquals(0, room.adapter.playingPosition)
        assertTrue(app.waitUntil { room.adapter.player.isPlaying })

        row.followUnfollowButton.performClick()
        assertTrue(app.waitUntil { StubServer.Follow("1", 1, "2") in app.server.follows })

        row.username.performClick()
        app.nextStartedActivity().let {
            assertEquals(ProfileActivity::class.java.name, it.component?.className)
            assertEquals("2", it.getStringExtra("user id"))
        }
    }

    @Test
    fun holdingTheRecordButtonRecordsAndReleasingPostsTheClipToTheRoom() {
        val room = openRoom()
        val (button, down) = holdToRecord(room)
        val vibrator = room.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The press makes the phone vibrate for 500 ms.
        assertEquals(500L, shadowOf(vibrator).milliseconds)
        // 3 s more, then the release: the recorder ran from 500 ms after the press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Time recorded: from the press to now, less the 500 ms before the recorder started.
        val held = SystemClock.uptimeMillis() - down - 500
        touch(button, MotionEvent.ACTION_UP, 10f, 10f, down)

        assertTrue(app.waitUntil { roomIds(room).size == 3 })
        val post = synchronized(app.server) { app.server.posts.last() }
        assertEquals(roomIds(room).last(), post["id"])
        assertEquals(listOf("1", "300"), listOf(post["user_id"], post["topic_id"]))
        // The clip's length, read by the app's player from the take, and the take's bytes reach the server.
        assertEquals(held.toDouble(), post["duration"] as Double, 50.0)
        // room.uri points to the take; its bytes must equal the file the server stored as
        // live_<id>.aac.
        val take = room.contentResolver.openInputStream(room.uri)!!.use { it.readBytes() }
        assertArrayEquals(take, app.server.media.getValue("live_${post["id"]}.aac"))
        assertEquals(View.GONE, room.findViewById<View>(R.id.audioRecordInfo).visibility)
        // The temporary take file is removed after posting.
        assertFalse(File(room.filesDir, "temp/temp.aac").exists())
    }

    @Test
    fun at60SecondsTheRecorderEndsTheClipWhichIsPostedAndAnnounced() {
        val room = openRoom()
        holdToRecord(room)
        // The shadow exposes the recorder's settings and state.
        val recorder = Shadow.extract<ShadowMediaRecorder>(room.recorder)
        // The recorder is limited to 60 s.
        assertEquals(60_000, recorder.maxDuration)
        // The recorder tells its listener when the maximum duration has passed, still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        (ShadowMediaRecorder::class.java.getDeclaredField("infoListener").apply { isAccessible = true }.get(recorder) as MediaRecorder.OnInfoListener)
            .onInfo(room.recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        assertTrue(app.waitUntil { roomIds(room).size == 3 })
        // Exactly one clip was posted for the take.
        assertEquals(1, clipsPostedTo300().size)
        assertTrue((synchronized(app.server) { app.server.posts.last() }["duration"] as Double) >= 60_000.0)
        // The take is announced to the media scanner through a broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
    }

    @Test
    fun anEmptyTopicsRoomPollsLikeAnyOtherAndShowsClipsInTimeOrder() {
        val topics = openTopics()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*recordAndStorage)
        app.row(topicList(topics), 1).itemView.performClick()
        // Row 1 opens the second topic, which has no posts.
        val room = Robolectric.buildActivity(IndividualLiveTopicActivity::class.java, app.nextStartedActivity()).setup().get()
        assertEquals("Festivals", room.findViewById<TextView>(R.id.titleText).text.toString())
        // The progress view hides once the empty first load has finished.
        assertTrue(app.waitUntil { room.findViewById<View>(R.id.progress).visibility == View.GONE })
        assertTrue(room.adapter.items.isEmpty())
        // Another user posts; within the poll the empty room shows the clip.
        addClipOnServer("402", topic = "301")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // The poll brings the new clip into the empty room as well.
        assertTrue(app.waitUntil { roomIds(room) == listOf("402") })
        assertFalse(room.isFinishing)
        // The user's own clip comes after it.
        val (button, down) = holdToRecord(room)
        touch(button, MotionEvent.ACTION_UP, 10f, 10f, down)
        assertTrue(app.waitUntil { roomIds(room).size == 2 })
        // The user's clip is newer, so it follows 402.
        assertEquals(listOf("402", synchronized(app.server) { app.server.posts.last() }["id"]), roomIds(room))
    }

    @Test
    fun aLockedRecordingIsPostedByTheDoneButton() {
        val room = openRoom()
        val (button, down) = holdToRecord(room)
        // Slide up past the lock offset: the finger can leave, the recording goes on.
        touch(button, MotionEvent.ACTION_MOVE, 10f, 5f, down)
        touch(button, MotionEvent.ACTION_MOVE, 10f, -300f, down)
        // Releasing while locked keeps the recording going; the done button appears instead.
        touch(button, MotionEvent.ACTION_UP, 10f, -300f, down)
        val done = room.findViewById<View>(R.id.audioRecordLockDone)
        assertEquals(View.VISIBLE, done.visibility)
        app.waitUntil(500) { false }
        // Half a second later nothing has been posted.
        assertTrue(clipsPostedTo300().isEmpty())

        done.performClick()
        assertTrue(app.waitUntil { roomIds(room).size == 3 })
        assertEquals(1, clipsPostedTo300().size)
    }

    /**
     * java.util.Timer threads are named Timer- followed by a number; this collects the live ones.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }.toSet()

    @Test
    fun aTakeCancelledAtOnceNeverStartsTheRecorderAndTheRoomsOneTimerEndsWithIt() {
        val room = openRoom()
        // Timer threads alive before any take, so only new ones are counted.
        val before = timerThreads()
        val button = room.findViewById<View>(R.id.audioRecordButton)
        repeat(2) {
            // Slid left before the recorder's 500 ms start.
            val down = SystemClock.uptimeMillis()
            touch(button, MotionEvent.ACTION_DOWN, 10f, 10f, down)
            // The press's own task only: the recorder's start, 500 ms on, still waits.
            repeat(20) { if (!room.recording) shadowOf(Looper.getMainLooper()).runOneTask() }
            assertTrue(room.recording)
            touch(button, MotionEvent.ACTION_MOVE, 5f, 10f, down)
            // Sliding far left, then releasing, cancels the take.
            touch(button, MotionEvent.ACTION_MOVE, -300f, 10f, down)
            touch(button, MotionEvent.ACTION_UP, -300f, 10f, down)
            // One second passes the 500 ms start, which must not start the recorder.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertFalse(room.recording)
            // The recorder was never put into the recording state.
            assertTrue(Shadow.extract<ShadowMediaRecorder>(room.recorder).state != ShadowMediaRecorder.STATE_RECORDING)
        }
        // The room's timer and the record button's, however many takes.
        val timers = timerThreads() - before
        // Two new timers across both takes, so the button keeps one timer rather than creating one
        // per take.
        assertEquals(2, timers.size)
        // Closing the room ends its timer.
        rooms.last().pause().stop().destroy()
        // Destroying the room leaves exactly one of the two alive.
        assertTrue(app.waitUntil { timers.count { it.isAlive } == 1 })
        assertTrue(clipsPostedTo300().isEmpty())
    }

    @Test
    fun slidingLeftCancelsTheRecordingAndSendsNothing() {
        val room = openRoom()
        val (button, down) = holdToRecord(room)
        touch(button, MotionEvent.ACTION_MOVE, 5f, 10f, down)
        touch(button, MotionEvent.ACTION_MOVE, -300f, 10f, down)
        touch(button, MotionEvent.ACTION_UP, -300f, 10f, down)
        // Cancelling hides the recording info.
        assertEquals(View.GONE, room.findViewById<View>(R.id.audioRecordInfo).visibility)
        assertFalse(room.recording)
        // Two seconds later no clip has been posted and the room still lists only its first two
        // posts.
        app.waitUntil(2000) { false }
        assertTrue(clipsPostedTo300().isEmpty())
        assertEquals(listOf("400", "401"), roomIds(room))
    }
}
