/*
 * Runs the upload flow end to end under Robolectric. A post starts at Home's upload button and
 * goes through a recorded take or a picked music file, a cover from the picker and the story
 * editor, then the post screen. The enqueued job is then run by hand and the test server and
 * Home's banner are checked. EnqueuedWork captures what the app enqueues and FakeMediaStore
 * answers media queries from rows each test adds. Both keep that state in companion lists, which
 * device() clears before each test. The helpers must run in order: record, then openCoverPicker or
 * chooseTextCover, then openPostScreen.
 */
package com.lordeza.app

import app.util.AppPrefs
import com.chaos.view.PinView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.MaterialDialog
import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Looper
import org.robolectric.shadows.ShadowActivity
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import k.a.a.stickers.ui.StickerListFragment
import k.a.a.textedit.TextEditorDialogFragment
import android.os.Environment
import android.database.MatrixCursor
import android.database.Cursor
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import org.junit.Assert.assertArrayEquals
import android.os.SystemClock
import android.app.NotificationManager
import android.view.MotionEvent
import android.widget.ProgressBar
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.recyclerview.widget.RecyclerView
import app.camera.StoryCameraFragment
import app.save.SaveUtils
import app.unsplash.UnsplashFragment
import android.graphics.BitmapFactory
import android.widget.ListView
import com.lordeza.app.unsplash.UnsplashCategoryActivity
import droidninja.filepicker.FilePickerActivity
import com.lordeza.stub.PlainCamera
import com.lordeza.stub.RecordingMediaRecorder.Companion.FRAME
import app.home.HomeFeedFragment
import app.upload.attach.RecordingFragment
import app.upload.attach.UploadScreenFragment
import com.lordeza.app.camera.CameraActivity
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.upload.UploadActivity
import com.lordeza.app.upload.UploadJobIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.concurrent.thread

/** The job scheduler as Robolectric has it, keeping the work that JobIntentService.enqueueWork hands it. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class EnqueuedWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    /**
     * Robolectric calls this in place of the platform's enqueue. The work's intent is kept before
     * the inherited enqueue runs, and that call's result is returned unchanged.
     */
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        intents += work.intent
        return super.enqueue(job, work)
    }

    companion object {
        /**
         * A companion list outlives a single test in the same JVM, so device() empties it before
         * each test and runEnqueuedUpload takes items off the front.
         */
        val intents: MutableList<Intent> = mutableListOf()
    }
}

/** The device's media store (authority "media"): the music files in [music], the pictures in [images]; other tables are absent. */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true
    /**
     * Only the two external content URIs are matched; any other table yields a null cursor. Each
     * row map is laid out on the requested columns in order, and a column the row lacks reads as
     * null. For a matched table the projection must be non-null, or the !! throws.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? =
        when (uri) {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI -> music
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI -> images
            else -> null
        }?.let { rows -> MatrixCursor(projection).apply { rows.forEach { m -> addRow(projection!!.map { m[it] }) } } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * The rows are read on every query, so a test can add rows before or after the provider is
         * registered; they stay until device() clears them.
         */
        val music: MutableList<Map<String, Any?>> = mutableListOf()
        val images: MutableList<Map<String, Any?>> = mutableListOf()
    }
}

/**
 * The shadow replaces Robolectric's job scheduler, so each enqueueWork call the app makes is
 * captured in EnqueuedWork.intents.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EnqueuedWork::class])
class UploadTest {
    @get:Rule
    val app = AppTestRule()

    @Before
    fun device() {
        // Granted up front so storage, camera and microphone checks pass and no permission prompt
        // stops the flows below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Captured work and media rows from an earlier test would otherwise leak into this one.
        EnqueuedWork.intents.clear()
        FakeMediaStore.music.clear()
        FakeMediaStore.images.clear()
    }

    /** Home's upload button opens the upload screen. */
    private fun openUpload(home: HomeActivity): UploadActivity = uploadScreen(home).get()

    /** Home's upload button opens the upload screen: its controller. */
    private fun uploadScreen(home: HomeActivity): org.robolectric.android.controller.ActivityController<UploadActivity> {
        // Home's fragment may not exist yet, so a lookup that throws counts as not resumed and the
        // wait goes on.
        assertTrue(app.waitUntil { runCatching { app.homeFragment(home).isResumed }.getOrDefault(false) })
        home.findViewById<View>(R.id.ugcFab).performClick()
        var intent: Intent? = null
        // Intents of any other class are drained and skipped; the first UploadActivity intent is
        // kept and used to build the screen by hand.
        assertTrue(app.waitUntil {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == UploadActivity::class.java.name }
                ?.also { intent = it } != null
        })
        return Robolectric.buildActivity(UploadActivity::class.java, intent).setup()
    }

    /**
     * The recording screen is found by its fragment tag; the cast throws if that tag holds a
     * fragment of another type.
     */
    private fun recording(upload: UploadActivity) = upload.supportFragmentManager.findFragmentByTag("upload_recording") as RecordingFragment
    private fun view(upload: UploadActivity, id: Int): View = recording(upload).requireView().findViewById(id)

    /**
     * Records 3 s, pauses 2 s, records 2 s more and taps Next, which finishes the take. Returns the time
     * recorded (about 5 s: a background library's sleep may move the clock on a little).
     */
    private fun record(upload: UploadActivity): Long {
        // The main looper's shadow is the test's clock: idleFor moves SystemClock.uptimeMillis on
        // and runs whatever falls due.
        val clock = shadowOf(Looper.getMainLooper())
        view(upload, R.id.startRecordingButton).performClick()
        clock.idle() // the posted prepare and start
        val started = SystemClock.uptimeMillis()
        // The stop button works a second after the start, in real time (StopButtonSetup's delay); meanwhile the recorder's clock stands.
        val end = System.currentTimeMillis() + 10_000
        // The wait gives up after 10 s of wall time; if the listener never arrives, the stop click
        // below does nothing and the pause assertions fail.
        while (!view(upload, R.id.stopButton).hasOnClickListeners() && System.currentTimeMillis() < end) { clock.idle(); Thread.sleep(20) }
        clock.idleFor(Duration.ofSeconds(3))
        // Measured in uptime from just after the start, so with the 3 s idle this is about 3000
        // ms.
        val first = SystemClock.uptimeMillis() - started
        // Stop pauses the take (normal mode); the record button resumes it.
        view(upload, R.id.stopButton).performClick()
        assertEquals(View.VISIBLE, view(upload, R.id.preRecordingLayout).visibility)
        assertTrue(recording(upload).isPaused)
        clock.idleFor(Duration.ofSeconds(2))
        view(upload, R.id.startRecordingButton).performClick()
        assertFalse(recording(upload).isPaused)
        assertEquals(View.VISIBLE, view(upload, R.id.inProgressRecordingLayout).visibility)
        val resumed = SystemClock.uptimeMillis()
        clock.idleFor(Duration.ofSeconds(2))
        // Only the two running spans count: for example 3000 + 2000 = 5000 ms, and the 2 s pause
        // in between is left out.
        val recorded = first + SystemClock.uptimeMillis() - resumed
        view(upload, R.id.normalNextButton).performClick()
        assertTrue(app.waitUntil { view(upload, R.id.finishedRecordingLayout).visibility == View.VISIBLE })
        return recorded
    }

    /** The next activity that [activity] starts for a result, of class [cls]. */
    private fun nextForResult(activity: android.app.Activity, cls: Class<*>): ShadowActivity.IntentForResult {
        var found: ShadowActivity.IntentForResult? = null
        assertTrue(app.waitUntil {
            // Each poll drains this activity's for-result requests and keeps the first of the
            // wanted class; other requests drained along the way are gone for later calls.
            generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == cls.name }?.also { found = it } != null
        })
        return found!!
    }

    /** Next on the take opens the cover picker (CameraActivity): the request, and the picker on its camera page. */
    private fun openCoverPicker(upload: UploadActivity): Pair<ShadowActivity.IntentForResult, CameraActivity> {
        // The Next button sits in the finished-take layout, so record must have run first.
        view(upload, R.id.finishedRecordingLayout).findViewById<View>(R.id.nextButton).performClick()
        val started = nextForResult(upload, CameraActivity::class.java)
        // The request is returned too, so coverChosen can deliver the picker's result to the
        // upload screen under that same intent.
        return started to Robolectric.buildActivity(CameraActivity::class.java, started.intent).setup().get()
    }

    /** Home's upload button, a take, then Next: the upload screen, the picker's request and the picker. */
    private fun takeAndOpenCoverPicker(): Triple<UploadActivity, ShadowActivity.IntentForResult, CameraActivity> {
        val upload = openUpload(app.loginAndOpenHome())
        record(upload)
        val (started, camera) = openCoverPicker(upload)
        return Triple(upload, started, camera)
    }

    private fun cameraPage(camera: CameraActivity): StoryCameraFragment {
        var page: StoryCameraFragment? = null
        // The page's views are read right after this, so it must both exist and have its view.
        assertTrue(app.waitUntil { camera.supportFragmentManager.fragments.filterIsInstance<StoryCameraFragment>().firstOrNull()?.also { page = it }?.view != null })
        return page!!
    }

    /** The picker closed with a picture: its result reaches the recording screen, whose story editor shows that picture. */
    private fun coverChosen(upload: UploadActivity, started: ShadowActivity.IntentForResult, camera: CameraActivity): android.graphics.Bitmap {
        assertTrue(app.waitUntil { camera.isFinishing })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(camera).resultCode)
        // Robolectric does not pass results between activities, so the picker's result code and
        // data are handed to the upload screen here.
        shadowOf(upload).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertTrue(app.waitUntil { upload.previewFragment.isVisible })
        val shown = upload.previewFragment.requireView().findViewById<ja.burhanrashid52.photoeditor.PhotoEditorView>(R.id.photoEditorView).source.drawable
        val cover = upload.previewFragment.sourceBitmap!!
        // This is an identity check, not equality: the editor must display the very bitmap it
        // keeps as sourceBitmap, and that bitmap is returned.
        assertTrue(shown is android.graphics.drawable.BitmapDrawable && shown.bitmap === cover)
        return cover
    }

    /** Next on the take opens the cover picker; its text canvas gives the cover; the editor shows it. */
    private fun chooseTextCover(upload: UploadActivity) {
        val (started, camera) = openCoverPicker(upload)
        val cameraPage = cameraPage(camera)
        // Text on the canvas followed by the canvas' Next gives a cover without a camera or a
        // file.
        cameraPage.requireView().findViewById<EditText>(R.id.canvasEditText).setText("Evening story")
        cameraPage.requireView().findViewById<View>(R.id.canvasNextButton).performClick()
        coverChosen(upload, started, camera)
    }

    /** Taps the camera page's mode icon at [position] (0 text, 1 camera, 2 stock pictures). */
    private fun tapMode(page: StoryCameraFragment, position: Int) {
        val modes = page.requireView().findViewById<RecyclerView>(R.id.storyModeRecyclerView)
        var icon: View? = null
        // Mode icons are RecyclerView items, so the holder at a position exists only after layout;
        // the wait covers that.
        assertTrue(app.waitUntil { modes.findViewHolderForAdapterPosition(position)?.itemView?.also { icon = it } != null })
        icon!!.performClick()
    }

    /** The file picker that [activity] opened: picks its first (newest) picture and hands the pick back. */
    private fun pickFirstPicture(activity: android.app.Activity) {
        val request = nextForResult(activity, FilePickerActivity::class.java)
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, request.intent).setup().get()
        // The picker's content view is expected to hold a ListView as its first child; the cast
        // throws otherwise.
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Exactly one entry is expected, matching the single row galleryPhoto adds to the media
        // store.
        assertTrue(app.waitUntil { list.adapter.count == 1 && list.getChildAt(0) != null })
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(picker.isFinishing)
        // The pick goes back to the opening activity by hand, for the same reason as in
        // coverChosen.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** A 40 x 30 picture in the device's gallery (its media store). */
    private fun galleryPhoto(): File {
        // The file is placed under external storage, so the row's _data path points at a real
        // file.
        val photo = File(Environment.getExternalStorageDirectory(), "DCIM/photo.png").apply { parentFile!!.mkdirs() }
        // ImageIO from the desktop JVM running these tests writes a real PNG, so the picture
        // decodes even when Robolectric's decoding is strict.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo)
        // FakeMediaStore returns only the columns a query asks for, so a column left out of this
        // map reads as null.
        FakeMediaStore.images += mapOf("_data" to photo.path, "mime_type" to "image/png", "datetaken" to 1L)
        // Registers the provider under the authority media, so queries on MediaStore's external
        // URIs reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        return photo
    }

    /** The editor's post button opens the upload screen. */
    /** A take with a text cover, then the post screen. */
    private fun recordedPostScreen(upload: UploadActivity): UploadScreenFragment {
        record(upload)
        chooseTextCover(upload)
        return openPostScreen(upload)
    }

    private fun openPostScreen(upload: UploadActivity): UploadScreenFragment {
        // The editor's post button replaces the editor with the post screen, which is found by
        // type once its view exists.
        upload.previewFragment.requireView().findViewById<View>(R.id.postButton).performClick()
        var screen: UploadScreenFragment? = null
        assertTrue(app.waitUntil {
            upload.supportFragmentManager.fragments.filterIsInstance<UploadScreenFragment>().firstOrNull()?.also { screen = it }?.view != null
        })
        return screen!!
    }

    private fun categoryRow(screen: UploadScreenFragment, position: Int): View {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.attachCategoryRecyclerView)
        var row: View? = null
        // Category rows are RecyclerView items too; the wait lets the server's categories load and
        // lay out.
        assertTrue(app.waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.also { row = it } != null })
        return row!!
    }

    /** Runs the enqueued upload as the system's job would, off the main thread. */
    private fun runEnqueuedUpload() {
        // One press of post should enqueue exactly one upload; a second intent would mean a
        // duplicate upload.
        assertEquals(1, EnqueuedWork.intents.size)
        val intent = EnqueuedWork.intents.removeAt(0)
        assertEquals(UploadJobIntentService::class.java.name, intent.component?.className)
        // The service is only created, never started; its work handler is called directly below.
        val service = Robolectric.buildService(UploadJobIntentService::class.java).create().get()
        // onHandleWork is protected in JobIntentService, so reflection opens it.
        val onHandleWork = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        // The upload runs on its own thread and the test joins it, keeping the blocking network
        // work off the main looper while the test waits for it to finish.
        thread { onHandleWork.invoke(service, intent) }.join()
    }

    @Test
    fun aRecordedPostWithACoverAndACategoryIsUploadedAndTopsTheFeed() {
        val home = app.loginAndOpenHome()
        val upload = openUpload(home)
        val recorded = record(upload)
        // The finished take plays back the 5 s recorded, not the pause.
        assertEquals("00:0${recorded / 1000}", (view(upload, R.id.durationText2) as TextView).text.toString())
        // The seek bar counts whole seconds: 5000 / 1000 = 5 as its max.
        assertEquals(recorded / 1000, (view(upload, R.id.seekBar) as SeekBar).max.toLong())
        // It plays at once; the button pauses it; a drag on the seek bar plays on from there.
        val player = recording(upload).mediaPlayer
        val take = recording(upload).outputFile
        assertTrue(player.isPlaying)
        view(upload, R.id.playPauseIconInUploading).performClick()
        assertFalse(player.isPlaying)
        // setProgressInternal(progress, fromUser, animate) with fromUser true acts like a drag,
        // which setProgress would not, so the app's listener seeks; 3 is 3 s on the bar's scale.
        ProgressBar::class.java.getDeclaredMethod("setProgressInternal", Int::class.java, Boolean::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(view(upload, R.id.seekBar), 3, true, false)
        assertTrue(player.isPlaying)
        // A seek to 3 s plus up to 600 ms of play gives a position between 3000 and 3600 ms.
        assertTrue("at ${player.currentPosition}", app.waitUntil(600) { player.currentPosition in 3000..3600 })
        chooseTextCover(upload)
        val screen = openPostScreen(upload)
        screen.requireView().findViewById<EditText>(R.id.captionEditText).setText("My first post")
        // The caption My first post is 13 characters, and the count shows it out of a 100 limit.
        assertEquals("(13/100)", screen.requireView().findViewById<TextView>(R.id.characterCount).text.toString())
        // The category grid: Stories, Poems, Night tales; tap Poems.
        categoryRow(screen, 1).performClick()
        // Row 1 carries category id 11; row 0 carries 10, as the retry test checks.
        assertEquals("11", screen.categoryId)
        screen.requireView().findViewById<View>(R.id.postButton).performClick()
        // Posting closes the upload screen at once; the upload itself runs only when
        // runEnqueuedUpload does.
        assertTrue(upload.isFinishing)
        runEnqueuedUpload()

        // Every read of the server's lists is made while holding the server's monitor, as in the
        // rest of these tests.
        val post = synchronized(app.server) { app.server.posts.last() }
        assertEquals("My first post", post["title"])
        assertEquals("11", post["category_id"])
        assertEquals(1, post["status"])
        // The server holds the take the microphone wrote, and its length.
        assertEquals(recorded.toDouble(), post["duration"] as Double, 50.0)
        // Media is stored as post_<id>.aac and post_<id>.jpeg; the audio must equal the bytes the
        // recorder wrote, byte for byte.
        assertArrayEquals(take.readBytes(), app.server.media.getValue("post_${post["id"]}.aac"))
        assertTrue(app.server.media.getValue("post_${post["id"]}.jpeg").isNotEmpty())
        // The new post must come first in the server's live list.
        assertEquals(post["id"], synchronized(app.server) { app.server.livePosts().first()["id"] })
        // The new post tops Home's Following feed; the banner shows the success, then hides.
        val homeView = app.homeFragment(home)
        assertTrue(app.waitUntil {
            // Any child feed fragment flagged as the home feed will do, as long as its first item
            // is the new post.
            homeView.childFragmentManager.fragments.filterIsInstance<HomeFeedFragment>().any { it.isHomeFeed && it.feedAdapter.feedItems.firstOrNull()?.id == post["id"] }
        })
        val banner = homeView.requireView()
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.inAppUploadingLayout).visibility)
        assertEquals(100, banner.findViewById<ProgressBar>(R.id.in_app_progress).progress)
        assertTrue(app.waitUntil { banner.findViewById<TextView>(R.id.in_app_headline).text.toString() == home.getString(R.string.upload_success_in_app_title) })
        assertTrue(app.waitUntil { banner.findViewById<View>(R.id.inAppUploadingLayout).visibility == View.GONE })
        // Notification 0 carries the upload's outcome; its small icon tells success from failure.
        val done = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals(android.R.drawable.stat_sys_upload_done, done.smallIcon.resId)
    }

    @Test
    fun aFailedUploadOffersARetryOnHomeAndADoubleTapDismissesIt() {
        val home = app.loginAndOpenHome()
        val upload = openUpload(home)
        val screen = recordedPostScreen(upload)
        screen.requireView().findViewById<EditText>(R.id.captionEditText).setText("Second try")
        categoryRow(screen, 0).performClick()
        screen.requireView().findViewById<View>(R.id.postButton).performClick()
        // content/ goes down after post was pressed but before the job runs, so the job's request
        // fails.
        app.server.down += "content/"
        runEnqueuedUpload()
        val banner = app.homeFragment(home).requireView()
        val failure = "कृपया इंटरनेट की जाँच करें और दोबारा कोशिश करें।"
        assertTrue(app.waitUntil { banner.findViewById<View>(R.id.retryCardView).visibility == View.VISIBLE })
        assertEquals(failure, banner.findViewById<TextView>(R.id.inAppProgress).text.toString())
        // The failed try must leave no post with this caption on the server.
        assertTrue(synchronized(app.server) { app.server.posts.none { it["title"] == "Second try" } })
        val notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        assertEquals(android.R.drawable.stat_sys_warning, notices.getNotification(0).smallIcon.resId)

        // Retry enqueues the same upload again; with the server back it goes through.
        app.server.down -= "content/"
        // Retry enqueues the upload again, so runEnqueuedUpload below finds exactly one intent.
        banner.findViewById<View>(R.id.retry_in_app).performClick()
        assertEquals(View.GONE, banner.findViewById<View>(R.id.retryCardView).visibility)
        runEnqueuedUpload()
        // Category 10 is the one row 0 was tapped for above.
        assertTrue(synchronized(app.server) { app.server.posts.any { it["title"] == "Second try" && it["category_id"] == "10" && it["status"] == 1 } })
        assertTrue(app.waitUntil { banner.findViewById<View>(R.id.inAppUploadingLayout).visibility == View.GONE })

        // Another failed try: a double tap on the banner puts it away.
        app.server.down += "content/"
        // A second failure brings the retry card back for the double-tap check.
        banner.findViewById<View>(R.id.retry_in_app).performClick()
        runEnqueuedUpload()
        val layout = banner.findViewById<View>(R.id.inAppUploadingLayout)
        assertTrue(app.waitUntil { banner.findViewById<View>(R.id.retryCardView).visibility == View.VISIBLE })
        val t = SystemClock.uptimeMillis()
        // Two taps of 50 ms, starting 120 ms apart, fall within ViewConfiguration's default
        // double-tap timeout of 300 ms.
        for ((down, up) in listOf(t to t + 50, t + 120 to t + 170)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            // Each up event keeps its down time as the gesture's start, as real events do.
            layout.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        assertEquals(View.GONE, layout.visibility)
    }

    @Test
    fun withoutACategoryThePostIsRefused() {
        val home = app.loginAndOpenHome()
        val upload = openUpload(home)
        val screen = recordedPostScreen(upload)
        // The row is only waited for, never tapped, so no category is chosen.
        categoryRow(screen, 0)
        screen.requireView().findViewById<View>(R.id.postButton).performClick()
        // The refusal is only a toast: no work is enqueued and the screen stays open.
        assertEquals("केटेगरी चुनें", ShadowToast.getTextOfLatestToast())
        assertFalse(upload.isFinishing)
        assertTrue(EnqueuedWork.intents.isEmpty())
    }

    @Test
    fun anUnverifiedNumberIsVerifiedByCodeBeforeThePostGoesUp() {
        // A fresh sign-up whose number the server leaves unverified.
        val home = app.signUpAndOpenHome("9111111114")
        val user = app.server.userByPhone("9111111114")!!
        // The stored flag defaults to true in this read, so the check passes only once the app has
        // really written false.
        assertTrue(app.waitUntil { app.server.callsTo("analytics/user/").isNotEmpty() && !AppPrefs.prefs.getBoolean("is_number_verified", true) })
        val upload = openUpload(home)
        val screen = recordedPostScreen(upload)
        categoryRow(screen, 0).performClick()
        screen.requireView().findViewById<View>(R.id.postButton).performClick()
        // The number sheet comes first; nothing goes up yet.
        assertTrue(EnqueuedWork.intents.isEmpty())
        (screen.dialog as MaterialDialog).getCustomView().findViewById<View>(R.id.verifyButton).performClick()
        // After the number sheet's verify, the code sheet shows in the screen's rootView; its
        // PinView marks it as ready.
        assertTrue(app.waitUntil { screen.rootView?.findViewById<PinView>(R.id.pinViewOtp) != null })
        val codeSheet = screen.rootView!!
        // Uses the code the test server last issued to this user.
        codeSheet.findViewById<PinView>(R.id.pinViewOtp).setText(user.lastOtp)
        codeSheet.findViewById<View>(R.id.verifyButton).performClick()
        // The verified number is stored, and the post button's own click sends the post on its way.
        assertTrue(app.waitUntil { user.numberVerified && EnqueuedWork.intents.size == 1 })
        assertTrue(AppPrefs.prefs.getBoolean("is_number_verified", false))
        assertTrue(upload.isFinishing)
    }

    @Test
    fun aTakeEndsByItselfAt60Seconds() {
        val home = app.loginAndOpenHome()
        val upload = openUpload(home)
        view(upload, R.id.startRecordingButton).performClick()
        // This condition never holds, so the call only lets about half a second pass for the
        // recorder to be prepared and started.
        app.waitUntil(500) { false }
        val recorder = RecordingFragment.getRecorder(recording(upload))
        // Robolectric's MediaRecorder shadow keeps the max duration and the info listener the app
        // set.
        val mic = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowMediaRecorder>(recorder)
        // The screen caps a take at 60_000 ms.
        assertEquals(60_000, mic.maxDuration)
        // At its limit the recorder (Robolectric's keeps no clock) reports it, as a device's does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Calls the app's own listener with the max-duration code, as a device would once the
        // limit passes.
        mic.infoListener.onInfo(recorder, android.media.MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        assertTrue(app.waitUntil { view(upload, R.id.finishedRecordingLayout).visibility == View.VISIBLE })
    }

    /** Posts the take or file the recording screen holds, with a text cover, in Stories. */
    private fun postIt(upload: UploadActivity, caption: String) {
        chooseTextCover(upload)
        val screen = openPostScreen(upload)
        screen.requireView().findViewById<EditText>(R.id.captionEditText).setText(caption)
        // Row 0 is the Stories category.
        categoryRow(screen, 0).performClick()
        screen.requireView().findViewById<View>(R.id.postButton).performClick()
        runEnqueuedUpload()
    }

    @Test
    fun aLocalMusicFileFromTheGalleryTabIsPostedInsteadOfATake() {
        // The device's media store holds two music files: a 40 s song and a 5 s clip (too short to list).
        val dir = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        // AAC in ADTS: 1723 frames of 1024 samples at 44.1 kHz are 40 s.
        val song = File(dir, "song.aac").apply { writeBytes(ByteArray(1723 * FRAME.size) { FRAME[it % FRAME.size] }) }
        val clip = File(dir, "clip.aac").apply { writeBytes(FRAME) }
        // Durations are in ms; with the clip's 5_000, only the song is expected in the list, which
        // the size check of 1 below tests.
        FakeMediaStore.music += mapOf("title" to "Song", "_data" to song.path, "_display_name" to "song.aac", "duration" to 40_000L)
        FakeMediaStore.music += mapOf("title" to "Clip", "_data" to clip.path, "_display_name" to "clip.aac", "duration" to 5_000L)
        // Registered after the rows are added, so the gallery's first query already sees both.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        val upload = openUpload(app.loginAndOpenHome())
        // The gallery mode swaps the recorder controls for the list of device music.
        view(upload, R.id.galleryMode).performClick()
        assertEquals(View.VISIBLE, view(upload, R.id.galleryContainer).visibility)
        val gallery = recording(upload).galleryFragment
        val list = gallery.requireView().findViewById<RecyclerView>(R.id.mySoundsRecyclerView)
        assertTrue(app.waitUntil { gallery.audioAdapter.audios.size == 1 && list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("song.aac", row.findViewById<TextView>(R.id.songName).text.toString())
        row.performClick()
        // Next on the gallery takes the chosen file as the take and shows the finished layout, as
        // a recording would.
        gallery.requireView().findViewById<View>(R.id.nextButton).performClick()
        assertTrue(app.waitUntil { view(upload, R.id.finishedRecordingLayout).visibility == View.VISIBLE })
        postIt(upload, "A song")
        val post = synchronized(app.server) { app.server.posts.last() }
        assertEquals("A song", post["title"])
        // The stored audio is the song's bytes unchanged, not a new recording.
        assertArrayEquals(song.readBytes(), app.server.media.getValue("post_${post["id"]}.aac"))
    }

    @Test
    fun theStoryImageTakesAFilterAStickerTextAndABrushAndUndoBeforePosting() {
        val upload = openUpload(app.loginAndOpenHome())
        record(upload)
        chooseTextCover(upload)
        val editor = upload.previewFragment
        val root = editor.requireView()
        // A right-to-left swipe shows the next filter and its name.
        val main = root.findViewById<View>(R.id.mainView)
        val t = SystemClock.uptimeMillis()
        // The swipe moves from x 300 to 50 in 20 ms, 250 px to the left, which should move the
        // filter index from 0 to 1.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200f, 100f, 0))
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50f, 100f, 0))
        assertEquals(1, editor.filterIndex)
        assertEquals(editor.filters[1].name, root.findViewById<TextView>(R.id.filterText).text.toString())

        // The sticker sheet: a page for each of the server's sticker categories, and emoji.
        assertTrue(app.waitUntil { editor.stickerCategories.size == 2 })
        val canvas = root.findViewById<ViewGroup>(R.id.photoEditorView)
        val shown = canvas.childCount
        root.findViewById<View>(R.id.stickersImageView).performClick()
        val sheet = editor.dialog!!
        assertEquals(3, sheet.view.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        var stickers: RecyclerView? = null
        assertTrue(app.waitUntil {
            // Sticker pages fill asynchronously, so the wait takes whichever page first has a
            // second item laid out.
            editor.childFragmentManager.fragments.filterIsInstance<StickerListFragment>().firstNotNullOfOrNull {
                it.view?.findViewById<RecyclerView>(R.id.stickersRecyclerView)?.takeIf { list -> list.findViewHolderForAdapterPosition(1) != null }
            }?.also { stickers = it } != null
        })
        assertEquals(2, stickers!!.adapter!!.itemCount)
        stickers!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking a sticker closes the sheet and adds exactly one view to the canvas.
        assertTrue(app.waitUntil { !sheet.isShowing && canvas.childCount == shown + 1 })

        // Text from the text editor.
        root.findViewById<View>(R.id.textImageView).performClick()
        var textEditor: TextEditorDialogFragment? = null
        assertTrue(app.waitUntil { upload.supportFragmentManager.fragments.filterIsInstance<TextEditorDialogFragment>().firstOrNull()?.also { textEditor = it }?.view != null })
        textEditor!!.requireView().findViewById<EditText>(R.id.add_text_edit_text).setText("Hello")
        textEditor!!.requireView().findViewById<View>(R.id.add_text_done_tv).performClick()
        assertTrue(app.waitUntil { canvas.childCount == shown + 2 })
        // The added view must carry the typed text, not just any view.
        assertTrue(ArrayList<View>().also { canvas.findViewsWithText(it, "Hello", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())

        // Undo takes the text away again, redo brings it back.
        root.findViewById<View>(R.id.undoImageView).performClick()
        // Undo removes only the last addition, the text, leaving the sticker.
        assertEquals(shown + 1, canvas.childCount)
        root.findViewById<View>(R.id.redoImageView).performClick()
        assertEquals(shown + 2, canvas.childCount)

        // The brush: on with its colours shown, off with done.
        root.findViewById<View>(R.id.scribbleImageView).performClick()
        // The brush icon turns drawing mode on; done turns it off.
        assertEquals(true, editor.photoEditor.brushDrawableMode)
        root.findViewById<View>(R.id.doneBtn).performClick()
        assertEquals(false, editor.photoEditor.brushDrawableMode)

        val screen = openPostScreen(upload)
        // The edited image reaches the post screen as its imageUri.
        assertTrue(screen.imageUri != null)
    }

    /** The third mode icon turns the picker to its stock pictures: the server's categories, each with its previews. Gives the first's row (Nature). */
    private fun stockCategory(camera: CameraActivity): View {
        tapMode(cameraPage(camera), 2)
        var stock: UnsplashFragment? = null
        assertTrue(app.waitUntil { camera.supportFragmentManager.fragments.filterIsInstance<UnsplashFragment>().firstOrNull()?.also { stock = it }?.view != null })
        val categories = stock!!.requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView)
        var nature: View? = null
        // The server offers two categories, and Nature is expected first.
        assertTrue(app.waitUntil { stock!!.adapter.items.size == 2 && categories.findViewHolderForAdapterPosition(0)?.itemView?.also { nature = it } != null })
        assertEquals("Nature", nature!!.findViewById<TextView>(R.id.imagesCategory).text.toString())
        return nature!!
    }

    @Test
    fun aStockPreviewTappedOnTheCategoriesPageBecomesThePostsCover() {
        val (upload, started, camera) = takeAndOpenCoverPicker()
        val previews = stockCategory(camera).findViewById<RecyclerView>(R.id.imagesRecyclerView)
        var preview: View? = null
        assertTrue(app.waitUntil { previews.findViewHolderForAdapterPosition(1)?.itemView?.also { preview = it } != null })
        // Position 1 of Nature's row is the preview whose picture the server serves as
        // cover_501.png.
        preview!!.performClick()
        // The picture is saved on the device; its saved file, made smaller, is the cover.
        val cover = coverChosen(upload, started, camera)
        // latestFile is the file the app saved last; its bytes must equal what the server serves
        // for that picture.
        val saved = SaveUtils.latestFile!!
        assertArrayEquals(java.net.URL(app.server.baseUrl + "media/cover_501.png").readBytes(), saved.readBytes())
        val served = BitmapFactory.decodeFile(saved.path)
        // The cover's size must match a decode of the saved file.
        assertEquals(served.width to served.height, cover.width to cover.height)
    }

    @Test
    fun aStockPictureFromTheServerBecomesThePostsCover() {
        val (upload, started, camera) = takeAndOpenCoverPicker()
        val nature = stockCategory(camera)
        // The Nature row shows 10 previews of the category.
        assertEquals(10, nature.findViewById<RecyclerView>(R.id.imagesRecyclerView).adapter!!.itemCount)
        nature.findViewById<View>(R.id.textLayout).performClick()

        // The category's pictures, a page at a time: its 15 pictures once the grid is scrolled to its end.
        val opened = nextForResult(camera, UnsplashCategoryActivity::class.java)
        val category = Robolectric.buildActivity(UnsplashCategoryActivity::class.java, opened.intent).setup().get()
        assertEquals("Nature", category.findViewById<TextView>(R.id.titleText).text.toString())
        val grid = category.findViewById<RecyclerView>(R.id.categoryImagesRecyclerView)
        assertTrue(app.waitUntil { category.adapter.items.isNotEmpty() })
        // Scrolling to the last item loads the next page; two requests to the category's media
        // endpoint give 15 pictures in all.
        grid.scrollToPosition(category.adapter.itemCount - 1)
        assertTrue("${category.adapter.items.size} shown", app.waitUntil { category.adapter.items.size == 15 && !category.adapter.loading })
        assertEquals(2, app.server.callsTo("cover-image/category/20/media/").size)
        var picture: View? = null
        // Scrolled back to the top so the item at position 3 is laid out and can be tapped.
        grid.scrollToPosition(0)
        assertTrue(app.waitUntil { grid.findViewHolderForAdapterPosition(3)?.itemView?.also { picture = it } != null })
        picture!!.performClick()

        // The picture is saved on the device and handed back: the pages close, the editor shows it as the cover.
        assertTrue(app.waitUntil { category.isFinishing })
        val saved = SaveUtils.latestFile!!
        // The saved file holds exactly the bytes at item 3's media URL.
        assertArrayEquals(java.net.URL(category.adapter.items[3].media).readBytes(), saved.readBytes())
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(category).resultCode)
        // The category page's result goes to the picker by hand, and coverChosen then hands the
        // picker's result to the upload screen.
        shadowOf(camera).receiveResult(opened.intent, shadowOf(category).resultCode, shadowOf(category).resultIntent)
        val cover = coverChosen(upload, started, camera)
        val served = BitmapFactory.decodeFile(saved.path)
        assertEquals(served.width to served.height, cover.width to cover.height)
    }

    @Test
    fun aPhotoFromTheCameraBecomesThePostsCover() {
        val (upload, started, camera) = takeAndOpenCoverPicker()
        // The centred mode icon is the shutter.
        tapMode(cameraPage(camera), 1)
        val cover = coverChosen(upload, started, camera)
        assertEquals(PlainCamera.WIDTH to PlainCamera.HEIGHT, cover.width to cover.height)
    }

    @Test
    fun aGalleryPhotoPickedOnTheCameraPageBecomesThePostsCover() {
        galleryPhoto()
        val (upload, started, camera) = takeAndOpenCoverPicker()
        cameraPage(camera).requireView().findViewById<View>(R.id.galleryImageView).performClick()
        pickFirstPicture(camera)
        val cover = coverChosen(upload, started, camera)
        // 40 x 30 is the size galleryPhoto wrote.
        assertEquals(40 to 30, cover.width to cover.height)
    }

    @Test
    fun aGalleryPhotoPickedOnTheRecordingScreenBecomesThePostsCover() {
        galleryPhoto()
        val upload = openUpload(app.loginAndOpenHome())
        record(upload)
        view(upload, R.id.finishedRecordingLayout).findViewById<View>(R.id.galleryButton).performClick()
        pickFirstPicture(upload)
        assertTrue(app.waitUntil { upload.previewFragment.isVisible })
        val cover = upload.previewFragment.sourceBitmap!!
        assertEquals(40 to 30, cover.width to cover.height)
    }

    @Test
    fun aTurnedUploadScreenKeepsOneOfEachScreenAndStillRecords() {
        val controller = uploadScreen(app.loginAndOpenHome())
        // recreate destroys and rebuilds the activity as a rotation does; restored fragments must
        // not be joined by fresh copies.
        controller.recreate()
        val upload = controller.get()
        val fragments = upload.supportFragmentManager.fragments
        assertEquals(1, fragments.filterIsInstance<RecordingFragment>().size)
        assertEquals(1, fragments.filterIsInstance<app.story.StoryImagePreviewFragment>().size)
        // The activity's field must point at the restored recording fragment, and the editor must
        // be added but hidden.
        assertTrue(upload.recordingFragment === recording(upload) && upload.previewFragment.isAdded && !upload.previewFragment.isVisible)
        assertEquals(1, recording(upload).childFragmentManager.fragments.filterIsInstance<app.camera.gallery.AudioGalleryFragment>().size)
        // Recording still works against the restored fragments.
        record(upload)
    }

    @Test
    fun aPickedCoverThatIsNoPictureIsRefusedWithAMessage() {
        // As on a device, a file that is no picture does not decode.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false)
        // Overwrites the PNG with text; the media store row still points at the file.
        galleryPhoto().writeText("not a picture")
        val upload = openUpload(app.loginAndOpenHome())
        record(upload)
        view(upload, R.id.finishedRecordingLayout).findViewById<View>(R.id.galleryButton).performClick()
        val toasts = ShadowToast.shownToastCount()
        pickFirstPicture(upload)
        // A failed decode is reported by exactly one new toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // With no picture, the editor must not be shown.
        assertFalse(upload.previewFragment.isVisible)
    }

    @Test
    fun thePostScreensPlayerIsReleasedWhenTheScreenCloses() {
        val upload = openUpload(app.loginAndOpenHome())
        val screen = recordedPostScreen(upload)
        screen.requireView().findViewById<View>(R.id.playPauseIcon).performClick()
        // Robolectric's MediaPlayer shadow tracks the player's state, which the app cannot move
        // back once released.
        val player = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowMediaPlayer>(screen.mediaPlayer)
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, player.state)
        screen.requireView().findViewById<View>(R.id.backButton).performClick()
        assertTrue(app.waitUntil { screen.view == null })
        // END is the state after release.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun anUploadTheServerRefusesIsReportedAsAFailure() {
        val home = app.loginAndOpenHome()
        val upload = openUpload(home)
        record(upload)
        // The post is created, but the server refuses its media.
        val id = (app.server.newId().toInt() + 1).toString()
        app.server.down += "content/$id/upload/"
        postIt(upload, "Refused")
        val banner = app.homeFragment(home).requireView()
        assertTrue(app.waitUntil { banner.findViewById<View>(R.id.retryCardView).visibility == View.VISIBLE })
        assertEquals("कृपया इंटरनेट की जाँच करें और दोबारा कोशिश करें।", banner.findViewById<TextView>(R.id.inAppProgress).text.toString())
        val post = synchronized(app.server) { app.server.posts.last() }
        // The post exists under that id with status 0, against status 1 for posts that went up in
        // full.
        assertEquals(id to 0, post["id"] to post["status"])
        val notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        assertEquals(android.R.drawable.stat_sys_warning, notices.getNotification(0).smallIcon.resId)
    }

    // Stock pictures, story editor, post preview: screens that turn or are put away, pictures that can't be had.

    @Test
    fun thePostPreviewGoesIntoTheSavedStateWithItsColouredCaption() {
        val upload = openUpload(app.loginAndOpenHome())
        val screen = recordedPostScreen(upload)
        screen.requireView().findViewById<EditText>(R.id.captionEditText).setText("Put away")
        categoryRow(screen, 0).performClick()
        screen.requireView().findViewById<View>(R.id.imageViewContainer).performClick()
        var preview: androidx.fragment.app.Fragment? = null
        assertTrue(app.waitUntil { upload.supportFragmentManager.findFragmentByTag("audio_preview")?.also { preview = it }?.isResumed == true })
        // Put away, the system writes the screen's saved state into a parcel; the preview's own entry reads back whole.
        val state = android.os.Bundle()
        // The instrumentation runs the activity's save path as the system would when the screen is
        // put away.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(upload, state)
        // Writing the whole state into a parcel throws if any entry cannot be parcelled.
        android.os.Parcel.obtain().writeBundle(state)
        // The position goes back to 0 before reading, or readBundle would start at the end of the
        // data.
        val parcel = android.os.Parcel.obtain().apply { writeBundle(preview!!.requireArguments()); setDataPosition(0) }
        val back = parcel.readBundle(upload.classLoader)!!.getSerializable("object") as app.follow2.LocalAudioPreviewResponse
        // The caption gains the chosen category as a hashtag, with one colour span, and all of it
        // survives the round trip.
        assertEquals("Put away #Stories", back.caption.toString())
        assertEquals(1, back.caption.getSpans(0, back.caption.length, android.text.style.ForegroundColorSpan::class.java).size)
        assertEquals(screen.audioUri, back.audioUri)
    }

    @Test
    fun aFilterNameStillShownWhenTheEditorTurnsIsNotHiddenOnTheViewThatIsGone() {
        val upload = openUpload(app.loginAndOpenHome())
        record(upload)
        chooseTextCover(upload)
        val main = upload.previewFragment.requireView().findViewById<View>(R.id.mainView)
        val t = SystemClock.uptimeMillis()
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200f, 100f, 0))
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50f, 100f, 0))
        // The filter name shows after the swipe and is due to be hidden later.
        assertEquals(View.VISIBLE, upload.previewFragment.requireView().findViewById<View>(R.id.filterText).visibility)
        // The screen turns within the second the name is shown.
        upload.recreate()
        // Idles past the name's showing time, so a pending hide runs against the view of the old,
        // destroyed editor; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun theStockCategoriesAreListedOnceAfterThePickerTurns() {
        val upload = openUpload(app.loginAndOpenHome())
        record(upload)
        view(upload, R.id.finishedRecordingLayout).findViewById<View>(R.id.nextButton).performClick()
        val picker = Robolectric.buildActivity(CameraActivity::class.java, nextForResult(upload, CameraActivity::class.java).intent).setup()
        stockCategory(picker.get())
        // Category fetches before the turn, so the refetch after recreate can be told apart.
        val fetched = app.server.callsTo("cover-image/category/").size
        picker.recreate()
        var stock: UnsplashFragment? = null
        assertTrue(app.waitUntil {
            // The rebuilt picker must fetch again and show its stock fragment.
            app.server.callsTo("cover-image/category/").size > fetched &&
                picker.get().supportFragmentManager.fragments.filterIsInstance<UnsplashFragment>().firstOrNull()?.also { stock = it }?.view != null
        })
        // For 1.5 s the list must never hold anything other than the 2 categories, so a refetch
        // must not add a second copy.
        assertFalse(app.waitUntil(1500) { stock!!.adapter.items.size != 2 })
    }

    /** A file that is no picture: decoded as a device does (Robolectric's own decoder makes a picture of anything unless told not to). */
    @Test
    fun aStockPictureThatIsNoPictureShowsANetworkErrorOnBothPages() {
        // Strict decoding, so the text bytes below fail to decode.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false)
        val (_, _, camera) = takeAndOpenCoverPicker()
        val nature = stockCategory(camera)
        val previews = nature.findViewById<RecyclerView>(R.id.imagesRecyclerView)
        var preview: View? = null
        assertTrue(app.waitUntil { previews.findViewHolderForAdapterPosition(1)?.itemView?.also { preview = it } != null })
        // The bytes are swapped only after the previews loaded, so only the full picture fetched
        // on tap is invalid.
        app.server.media["cover_501.png"] = "not a picture".toByteArray()
        preview!!.performClick()
        val error = camera.getString(R.string.network_error)
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == error })
        // On a failed picture, the picker shows the network error and stays open.
        assertFalse(camera.isFinishing)

        // A category's own page: a picture that is none.
        ShadowToast.reset()
        nature.findViewById<View>(R.id.textLayout).performClick()
        val category = Robolectric.buildActivity(UnsplashCategoryActivity::class.java, nextForResult(camera, UnsplashCategoryActivity::class.java).intent).setup().get()
        val grid = category.findViewById<RecyclerView>(R.id.categoryImagesRecyclerView)
        var picture: View? = null
        assertTrue(app.waitUntil { grid.findViewHolderForAdapterPosition(0)?.itemView?.also { picture = it } != null })
        // The server's media key is the last path segment of the item's URL.
        app.server.media[category.adapter.items[0].media.substringAfterLast('/')] = "not a picture".toByteArray()
        picture!!.performClick()
        assertTrue(app.waitUntil { ShadowToast.getTextOfLatestToast() == error })
        // The category page also stays open after the error.
        assertFalse(category.isFinishing)
    }

}
