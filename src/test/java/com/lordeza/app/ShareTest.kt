/*
 * Robolectric tests of sharing a post against the stub server. A share tap on a feed or player row
 * downloads the post's audio and image behind a percent progress dialog and makes an MP4. It then
 * opens a ShareBottomSheet whose arguments hold the video's content Uri and the post. Each test
 * adds its post before Home opens, grants or denies storage, waits up to 90 seconds for the sheet
 * or the error toast with state() as the failure message, then presses sheet buttons. It checks
 * the started intents, the clipboard, toasts and the server's request log. assertIsMp4 reads the
 * file behind the Uri and runs ffprobe as a separate process, so tests that call it need ffprobe
 * on the path.
 */
package com.lordeza.app

import android.Manifest
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.ui.FeedAdapter
import app.home.HomeFeedFragment
import app.save.SaveUtils
import app.save.ShareBottomSheet
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import com.lordeza.app.home.HomeActivity
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * JUnit makes a new ShareTest for each test method, so each gets a new AppTestRule and server.
     */
    @get:Rule
    val app = AppTestRule()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * In the order the app is expected to ask, as the denied-permission test compares.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** A post by Ravi (id 2) as the app uploads it (AAC audio), older than the seed's, so it is the feed's last row (3). */
    private fun addAacPost(id: String) = synchronized(app.server) {
        // Added under the server's lock, since the server's threads read the posts list while
        // serving.
        app.server.posts += mutableMapOf<String, Any?>("id" to id, "user_id" to "2", "category_id" to "10", "name" to "Dusk",
            "title" to "Dusk", "media" to "{base}media/post_$id.aac", "image" to "{base}media/post_$id.png", "duration" to 3000.0,
            "content_type" to 1, "status" to 1, "timestamp" to "2024-01-01T18:00:00Z")
    }

    /**
     * For failure messages of long waits: which media files were requested and the last toast,
     * with the request list copied under its lock.
     */
    private fun state() = "media ${synchronized(app.server.requests) { app.server.requests.map { it.path }.filter { it.startsWith("/media/") } }}, toast ${ShadowToast.getTextOfLatestToast()}"

    /** Downloads of a media file by the app. */
    private fun mediaCalls(name: String) = synchronized(app.server.requests) { app.server.requests.filter { it.path == "/media/$name" } }

    /** Opens Home on the For-you feed, with its posts listed. */
    private fun openForYou(): Pair<HomeActivity, HomeFeedFragment> {
        val home = app.loginAndOpenHome()
        var feed: HomeFeedFragment? = null
        // shownFeed may throw before the feed exists; runCatching treats that as not ready, and an
        // empty feed also waits.
        assertTrue(app.waitUntil {
            runCatching { app.shownFeed(home).takeIf { it.feedAdapter.feedItems.isNotEmpty() } }.getOrNull()?.also { feed = it } != null
        })
        return home to feed!!
    }

    /**
     * The cast fails if the row is not a feed post row.
     */
    private fun row(list: RecyclerView, position: Int) = app.row(list, position) as FeedAdapter.FeedViewHolder

    private fun feedRow(feed: HomeFeedFragment, position: Int) = row(feed.requireView().findViewById(R.id.homeRecyclerView), position)

    /** Taps the row's share button and waits for the share sheet that offers the made video. */
    private fun shareRow(feed: HomeFeedFragment, position: Int): ShareBottomSheet {
        feedRow(feed, position).shareContainer.performClick()
        var sheet: ShareBottomSheet? = null
        // The long wait covers the download and the video making.
        assertTrue(state(), app.waitUntil(90_000) {
            // Only a resumed sheet counts, so one still opening or already closing is skipped.
            feed.parentFragmentManager.fragments.filterIsInstance<ShareBottomSheet>().firstOrNull { it.isResumed }?.also { sheet = it } != null
        })
        // A condition that never holds makes this a plain 300 ms wait, letting the sheet's dialog
        // settle before a button is pressed.
        app.waitUntil(300) { false }
        return sheet!!
    }

    /** Home's For You feed, with post 900 (AAC audio) at row 3 and storage allowed. */
    private fun openWithPost900(): Pair<HomeActivity, HomeFeedFragment> {
        addAacPost("900")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        return openForYou()
    }

    /** The sheet's video, read through its content Uri: a real MP4 (ftyp box) that ffprobe reads as H.264 video with the post's [audio] (AAC as uploaded, a seed post's MP3). */
    private fun assertIsMp4(uri: Uri, audio: String = "aac") {
        assertEquals("content", uri.scheme)
        assertEquals("com.lordeza.app.provider", uri.authority)
        assertTrue(uri.path!!.endsWith(".mp4"))
        // The provider's one root, external_files, is the external storage directory.
        val bytes = File(Environment.getExternalStorageDirectory(), uri.path!!.removePrefix("/external_files/")).readBytes()
        // Bytes 4 to 7 of an MP4 are the first box's type, which must be ftyp.
        assertEquals("ftyp", String(bytes, 4, 4, Charsets.US_ASCII))
        // Copied to a temporary file so the ffprobe process can read it by path.
        val copy = File.createTempFile("shared", ".mp4").apply { writeBytes(bytes); deleteOnExit() }
        // Print only errors, and each stream's codec name one a line with no prefix.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", copy.path)
            .redirectErrorStream(true).start()
        val codecs = probe.inputStream.bufferedReader().readText().lines().filter { it.isNotBlank() }
        assertEquals(0, probe.waitFor())
        // Video stream first, then the audio stream with the given codec.
        assertEquals(listOf("h264", audio), codecs)
    }

    /**
     * The sheet's buttons live in its dialog, which exists only while the sheet is shown.
     */
    private fun sheetView(sheet: ShareBottomSheet, id: Int): View = sheet.dialog!!.findViewById(id)

    @Test
    fun sharingAFeedPostMakesAVideoOfItsImageAndAudioAndOffersItInTheShareSheet() {
        val (_, feed) = openWithPost900()
        // Post 900 is older than the seed posts, so it is row 3.
        assertEquals("900", feed.feedAdapter.feedItems[3].id)
        feedRow(feed, 3).shareContainer.performClick()
        // The download's progress dialog, in percent, until the audio is saved.
        assertTrue(feed.downloadDialog.isShowing)
        assertTrue(feed.downloadDialogView.findViewById<TextView>(R.id.progressText).text.endsWith("%"))
        var sheet: ShareBottomSheet? = null
        assertTrue(state(), app.waitUntil(90_000) {
            // Any sheet counts here, not only a resumed one.
            feed.parentFragmentManager.fragments.filterIsInstance<ShareBottomSheet>().firstOrNull()?.also { sheet = it } != null
        })
        assertFalse(feed.downloadDialog.isShowing)
        // The dialog's last text is 100 %, shown before it closes.
        assertEquals("100 %", feed.downloadDialogView.findViewById<TextView>(R.id.progressText).text.toString())
        assertTrue(mediaCalls("post_900.aac").isNotEmpty())
        assertTrue(mediaCalls("post_900.png").isNotEmpty())
        // The sheet's arguments carry the video's content Uri.
        val uri = sheet!!.requireArguments().getParcelable<Uri>("uri")!!
        assertIsMp4(uri)

        // "Others": a plain send of the video with the text and the post's content link.
        app.waitUntil(300) { false }
        // The sheet's others button sends the video with a plain ACTION_SEND.
        sheetView(sheet!!, R.id.others).performClick()
        val send = app.nextStartedActivity()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM))
        // The text includes a link on the share link domain.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://links.example/"))
        // A video app that takes shares is offered the send.
        val videoApp = ComponentName("com.example.video", "com.example.video.ShareActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(videoApp)
        shadowOf(context.packageManager).addIntentFilterForActivity(videoApp,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("video/*") })
        assertTrue(context.packageManager.queryIntentActivities(send, 0).any { it.activityInfo.packageName == "com.example.video" })
        // The sheet closes after the others button.
        assertTrue(app.waitUntil { !sheet!!.isAdded })
    }

    @Test
    fun theShareSheetCopiesThePostsContentLink() {
        val (_, feed) = openWithPost900()
        val sheet = shareRow(feed, 3)
        sheetView(sheet, R.id.copyLink).performClick()
        assertTrue(app.waitUntil { !sheet.isAdded })
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast())
        // The dynamic link stand-in: the domain prefix with the content link and the invite's social tags as parameters.
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val link = Uri.parse(clip.getItemAt(0).text.toString())
        // The link's host is the link domain prefix.
        assertEquals("links.example", link.authority)
        // The content link names post 900 and invitedBy=1, the logged-in user.
        assertEquals("https://share.example/content/900?invitedBy=1", link.getQueryParameter("link"))
        // The apn parameter is the app's own package name.
        assertEquals(context.packageName, link.getQueryParameter("apn"))
        // The st parameter holds the social title text.
        assertEquals("चर्चा : भारत का पहला ऑडियो सोशल नेटवर्क", link.getQueryParameter("st"))

    }

    @Test
    fun deniedStoragePermissionDownloadsNothing() {
        addAacPost("900")
        // Denied before Home opens, so the share tap must ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*storage)
        val (home, feed) = openForYou()
        feedRow(feed, 3).shareContainer.performClick()
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(storage.toList(), asked.requestedPermissions.toList())
        // The user answers "deny".
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        // A condition that never holds makes this a plain one-second wait for any download that
        // would start.
        app.waitUntil(1_000) { false }
        assertTrue(mediaCalls("post_900.aac").isEmpty())
        // The safe call makes a missing dialog count as not showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun aFailedDownloadShowsTheNetworkError() {
        addAacPost("900")
        // The audio download fails while the rest of the server answers.
        app.server.down += "/media/post_900.aac"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val (_, feed) = openForYou()
        feedRow(feed, 3).shareContainer.performClick()
        val error = context.getString(R.string.network_error)
        assertTrue(state(), app.waitUntil(90_000) { ShadowToast.getTextOfLatestToast() == error })
        assertFalse(feed.downloadDialog.isShowing)
        // No sheet is opened after the failed download.
        assertTrue(feed.parentFragmentManager.fragments.none { it is ShareBottomSheet })

        // The server is back: the audio is downloaded again (the error reply was not kept as it).
        app.server.down -= "/media/post_900.aac"
        // The second share must download the audio again and make a full MP4.
        assertIsMp4(shareRow(feed, 3).requireArguments().getParcelable("uri")!!)
    }

    @Test
    fun aDownloadCutOffHalfwayShowsTheNetworkErrorAndTheNextShareDownloadsItWhole() {
        addAacPost("900")
        // The server cuts this file off partway through sending it.
        app.server.dropped += "post_900.aac"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val (_, feed) = openForYou()
        feedRow(feed, 3).shareContainer.performClick()
        val error = context.getString(R.string.network_error)
        assertTrue(state(), app.waitUntil(90_000) { ShadowToast.getTextOfLatestToast() == error })
        app.server.dropped -= "post_900.aac"
        shareRow(feed, 3)
        // The saved file must equal the whole file as the server serves it.
        assertArrayEquals(java.net.URL(app.server.baseUrl + "media/post_900.aac").readBytes(), SaveUtils.latestFile!!.readBytes())
    }

    @Test
    fun anAudioSentWithNoLengthShowsNoNegativePercent() {
        // The audio is sent without a length, so the total size is unknown to the app.
        app.server.chunked += "post_900.aac"
        val (_, feed) = openWithPost900()
        shareRow(feed, 3)
        // The progress text must not start with a minus sign when the total is unknown.
        assertFalse(feed.downloadDialogView.findViewById<TextView>(R.id.progressText).text.startsWith("-"))
    }

    @Test
    fun sharingASeedPostFromThePlayerMakesTheVideoWithItsMp3AndOffersItInTheShareSheet() {
        val (_, feed) = openWithPost900()
        // The player gets the whole feed and starts at row 0.
        val intent = FullScreenMusicActivity.createListIntent(context, feed.feedAdapter.feedItems, 0, false)
        val player = Robolectric.buildActivity(FullScreenMusicActivity::class.java, intent).setup().get()
        val list = player.findViewById<RecyclerView>(R.id.fullScreenRecyclerView)
        row(list, 0).shareContainer.performClick()
        assertTrue(player.downloadDialog.isShowing)
        var sheet: ShareBottomSheet? = null
        assertTrue(state(), app.waitUntil(90_000) {
            player.supportFragmentManager.fragments.filterIsInstance<ShareBottomSheet>().firstOrNull()?.also { sheet = it } != null
        })
        // Row 0 is seed post 102, whose audio is MP3.
        assertEquals("102", sheet!!.requireArguments().getParcelable<app.feed.model.FeedResult>("feed_obj")!!.id)
        assertIsMp4(sheet!!.requireArguments().getParcelable("uri")!!, "mp3")

        // WhatsApp is not installed here: its toast, and the sheet closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        app.waitUntil(300) { false }
        sheetView(sheet!!, R.id.whatsApp).performClick()
        assertTrue(app.waitUntil { !sheet!!.isAdded })
        // The expected toast for the missing app.
        assertEquals("\u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 whatsApp \u0928\u0939\u0940\u0902 \u0939\u0948", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingThePlayerWhileItsVideoIsMadeLeavesTheNextShareFreeToMakeOne() {
        val (_, feed) = openWithPost900()
        val intent = FullScreenMusicActivity.createListIntent(context, feed.feedAdapter.feedItems, 0, false)
        val first = Robolectric.buildActivity(FullScreenMusicActivity::class.java, intent).setup()
        row(first.get().findViewById(R.id.fullScreenRecyclerView), 0).shareContainer.performClick()
        // The user leaves the player once the video is being made.
        assertTrue(state(), app.waitUntil(90_000) { first.get().filePath.isNotEmpty() })
        // Runs the first player through pause, stop and destroy while the video is still being
        // made.
        first.pause().stop().destroy()
        // A condition that never holds makes this a plain three-second wait for leftover work from
        // the first player.
        app.waitUntil(3_000) { false }
        // A new player from the same intent must still be able to reach a sheet.
        val player = Robolectric.buildActivity(FullScreenMusicActivity::class.java, intent).setup().get()
        row(player.findViewById(R.id.fullScreenRecyclerView), 0).shareContainer.performClick()
        assertTrue(state(), app.waitUntil(90_000) { player.supportFragmentManager.fragments.any { it is ShareBottomSheet } })
    }

    @Test
    fun theShareSheetSendsTheVideoToInstagramOrSaysItIsMissing() {
        val (_, feed) = openWithPost900()
        // Instagram is not on the phone: its toast, and the sheet closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val sheet = shareRow(feed, 3)
        sheetView(sheet, R.id.instagram).performClick()
        assertTrue(app.waitUntil { !sheet.isAdded })
        assertEquals("\u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 Instagram \u0928\u0939\u0940\u0902 \u0939\u0948", ShadowToast.getTextOfLatestToast())

        // Installed: the video goes to Instagram's share screen.
        val instagram = ComponentName("com.instagram.android", "com.instagram.android.ShareActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(instagram)
        shadowOf(context.packageManager).addIntentFilterForActivity(instagram,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("video/*") })
        val again = shareRow(feed, 3)
        // Cleared, so a count of 0 below means the button showed no toast this time.
        ShadowToast.reset()
        sheetView(again, R.id.instagram).performClick()
        val send = app.nextStartedActivity()
        assertEquals(0, ShadowToast.shownToastCount())
        // The send is aimed at that one package.
        assertEquals("com.instagram.android", send.`package`)
        assertEquals("video/*", send.type)
        // The same video Uri the sheet was given.
        assertEquals(again.requireArguments().getParcelable<Uri>("uri"), send.getParcelableExtra(Intent.EXTRA_STREAM))
        assertTrue(app.waitUntil { !again.isAdded })
    }

    @Test
    fun theShareSheetsSaveButtonShowsItsMessageAndCloseClosesIt() {
        val (_, feed) = openWithPost900()
        val sheet = shareRow(feed, 3)
        // The save button closes the sheet with its message.
        sheetView(sheet, R.id.save).performClick()
        assertTrue(app.waitUntil { !sheet.isAdded })
        assertEquals("पोस्ट सफलतापूर्वक सेव हो गयी है।", ShadowToast.getTextOfLatestToast())

        val again = shareRow(feed, 3)
        ShadowToast.reset()
        sheetView(again, R.id.close).performClick()
        assertTrue(app.waitUntil { !again.isAdded })
        assertEquals(0, ShadowToast.shownToastCount())
        // Closing starts no activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }

    @Test
    fun theShareSheetsMessageButtonOffersTheVideoAndContentLinkToTheSmsApp() {
        // This package becomes the phone's default SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")
        val (_, feed) = openWithPost900()
        val sheet = shareRow(feed, 3)
        val uri = sheet.requireArguments().getParcelable<Uri>("uri")
        // The content link comes first, then the invite link, then the chooser limited to the default SMS app.
        sheetView(sheet, R.id.message).performClick()
        val chooser = app.nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send in EXTRA_INTENT.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The send is limited to the default SMS app's package.
        assertEquals("com.example.sms", send.`package`)
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM))
        // Takes the first link on the link domain out of the text and reads its link parameter.
        val link = Uri.parse(Regex("https://links\\.example/\\S+").find(send.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value)
        assertEquals("https://share.example/content/900?invitedBy=1", link.getQueryParameter("link"))
        // The sheet closes after the message button.
        assertTrue(app.waitUntil { !sheet.isAdded })
    }
}
