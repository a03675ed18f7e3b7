/*
 * Shows the live feed of one topic and lets the user record short voice clips that are uploaded to
 * it. onCreate wires the list, the two LiveData sources of LiveViewModel, a banner fetch and the
 * initial content load, then configures a MediaRecorder. AudioRecordView drives recording through
 * the RecordingListener callbacks. A start reconfigures the recorder and starts it after 500 ms,
 * while a finish stops it and passes the file's content URI to uploadAudio. The upload copies the
 * clip to a private temp file, reads its duration with MediaPlayer and hands both as multipart
 * parts to FileUploadCoroutine. The recording flag and the once-only Timer tie these callbacks
 * together, and onPause and onDestroy release the player, recorder and timer.
 */
package com.lordeza.app.live

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import app.api.ProgressRequestBody
import com.lordeza.app.custom.AudioRecordView
import com.lordeza.core.custom.CancelClickListener
import app.feed.FeedAdapter
import app.feed.FeedConfig
import app.feed.model.FeedResult
import com.lordeza.app.follow.FollowViewModel
import app.follow2.ParcelableFlag
import app.like.ReactionType
import com.lordeza.app.likes.PostLikesActivity
import app.live.topic.BannersFetchCoroutine
import app.live.topic.CloseClickListener
import app.live.topic.ElapsedTimeTask
import app.live.topic.FileUploadCoroutine
import app.live.topic.getLiveContentCoroutine
import app.live.topic.LiveScrollListener
import app.live.topic.NewPostsBubbleHider
import app.live.topic.ScrollToLatestClickListener
import com.lordeza.app.profile.activity.ProfileActivity
import app.share.BaseActivity
import app.share.toFile
import app.banner.model.BannerResult
import app.util.BannerClickHandler
import app.util.BannerImageLoader
import kotlinx.android.synthetic.main.activity_individual_live_topic.*
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import unnamed.LiveTopicsObserver
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class IndividualLiveTopicActivity : BaseActivity(),
    AudioRecordView.RecordingListener,
    FeedAdapter.FeedItemListener,
    ProgressRequestBody.ProgressListener {
    var timer: Timer? = null
    @JvmField
    val handler = Handler()
    /**
     * Formats elapsed time rather than a clock time. onCreate sets its zone to UTC, so 65000 ms
     * renders as "1:05" with no local offset added.
     */
    val timeFormat = SimpleDateFormat("m:ss", Locale.getDefault())
    var recording = false
    var recorder: MediaRecorder? = null
    lateinit var mediaPlayer: MediaPlayer
    var recordingTime: Long = 0L
    @JvmField
    val feedItems = arrayListOf<FeedResult>()
    val liveViewModel: LiveViewModel by viewModels()
    val followViewModel by viewModels<FollowViewModel>()
    /**
     * Built on first access, which is onCreate's apply block setting the RecyclerView adapter.
     */
    val adapter by lazy {
        FeedAdapter(
            arrayListOf(),
            this, FeedConfig(false, true)
        )
    }
    var topicId: String = ""
    lateinit var timerTask: TimerTask
    @JvmField
    var updateRunnable: Runnable? = null

    var userScrolled = false
    var timerStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_individual_live_topic)
        analyticsHelper.logScreen(this, "Live Topic")
        // A missing title falls back to a fixed default. A missing id leaves topicId empty, and
        // that empty id is still passed to getLiveContentCoroutine.
        val name = intent?.getStringExtra("title") ?: "लाइव"
        topicId = intent?.getStringExtra("id") ?: ""

        backButton?.setOnClickListener(CloseClickListener(this))
        titleText.text = name
        liveRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@IndividualLiveTopicActivity.adapter
        }

        // Both observers share one class; the leading 0 or 1 is the only argument that tells the
        // liveContents source apart from liveContentById.
        liveViewModel.liveContents.observe(this, LiveTopicsObserver(0, this))

        liveViewModel.liveContentById.observe(this, LiveTopicsObserver(1, this))

        lifecycleScope.launchWhenCreated {
            BannersFetchCoroutine(this@IndividualLiveTopicActivity).fetchBanners()
        }

        // Because it is launched in the view model's scope, the initial load is cancelled when the
        // view model is cleared, not when this activity is destroyed.
        liveViewModel.viewModelScope.launch {
            liveViewModel.getLiveContentCoroutine(topicId)
        }
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        newPostsBubble.setOnClickListener(ScrollToLatestClickListener(this))
        liveRecyclerView.addOnScrollListener(LiveScrollListener(this))
        swipeToRefresh.isEnabled = false


        // This local main-looper Handler, not the handler field, goes to ElapsedTimeTask, which
        // the Timer runs on its own background thread.
        val handler = Handler(Looper.getMainLooper())
        timerTask = ElapsedTimeTask(this, handler)
        recordingLayout.setRecordingListener(this)
        adapter.setOnPageEndListener(NewPostsBubbleHider(this))

        // Configures a recorder up front. Any exception from the file or recorder setup is
        // swallowed, and the screen still opens.
        try {
            startRecording()
        } catch (ex: java.lang.Exception) {
        }

    }

    lateinit var uri: Uri

    override fun onRecordingStarted() {
        try {
            // Handler() takes the calling thread's looper, and posting defers this setup until the
            // current callback returns.
            Handler().post {

                recordingLayout.showRecording(true)

                // Each take gets a fresh recorder and output file. startRecording also moves uri
                // to the new file, which onRecordingFinished later uploads.
                startRecording()

                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists from API 26 (O); older devices use the long-based
                // vibrate. Both vibrate for 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(500)
                }
                recordingLayout.cancelButton.setOnClickListener(CancelClickListener(recordingLayout))

                recording = true

                // One Timer for the activity's life; onDestroy cancels it.
                if (!timerStarted) {
                    timer = Timer()
                    // With delay 0 and period 1000, the task runs at once and then every second on
                    // the Timer's thread.
                    timer!!.schedule(timerTask, 0, 1000)
                }
                timerStarted = true


                Handler().postDelayed({
                    // A take cancelled or finished within these 500 ms is not started.
                    if (!recording) return@postDelayed
                    recorder?.prepare()
                    recorder?.start()
                }, 500)

            }
        } catch (ex: java.lang.Exception) {
        }
        recordingLayout.cancelButton.setOnClickListener(CancelClickListener(recordingLayout))
    }

    override fun onRecordingPrepared() {
        recordingLayout.showRecording(true)

    }

    override fun onProfileClicked(id: String) {
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("user id", id)
        startActivity(intent)
    }

    override fun onFollowChanged(id: String, follow: Boolean) {
        followViewModel.followOrUnfollow(1, id, follow)
    }

    override fun onRecordingCancelled() {
        try {
            recordingLayout.showRecording(false)

            recording = false
            recordingTime = 0

            // If the take is cancelled within the 500 ms delay, the recorder was never started, so
            // stop() throws IllegalStateException, which the catch absorbs.
            recorder?.stop()
        } catch (ex: java.lang.Exception) {
        }
    }

    override fun onRecordingFinished() {
        try {
            recordingLayout.showRecording(false)
            recording = false
            recordingTime = 0
            recorder?.stop()
            // uri still points at the file from the last startRecording call, so the clip just
            // stopped is the one uploaded.
            uploadAudio(uri)
        } catch (ex: java.lang.Exception) {
        }

    }

    override fun onFeedActionPerformed(feedResult: FeedResult, reactionType: ReactionType) {
    }

    fun onFeedItemSelected(position: Int) {
    }

    override fun onLikesClicked(feedResult: FeedResult) {
        val intent = Intent(this, PostLikesActivity::class.java)
        intent.putExtra("data", feedResult)
        startActivity(intent)
    }

    override fun onCommentsClicked(feedResult: FeedResult) {
    }

    override fun onTileClicked(list: List<ParcelableFlag>, lastId: Int) {
    }

    override fun onCategoryClicked(feedResult: FeedResult) {
    }


    /**
     * Only configures the recorder; prepare() and start() happen in onRecordingStarted's delayed
     * block. Any previous recorder is released first, so the old instance is freed before a new
     * one is made.
     */
    fun startRecording() {
        recorder?.release()
        recorder = null
        recorder = MediaRecorder()
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        val dir = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The millisecond timestamp gives each take its own name, such as
        // Audio_<currentTimeMillis>.aac, so the exists/delete step only matters on a clash.
        val path = File(dir, "Audio_${System.currentTimeMillis()}.aac")
        if (path.exists()) {
            path.delete()
        }
        path.createNewFile()
        path.setReadable(true, false)
        // The authority string must match a FileProvider declared in the manifest, or
        // getUriForFile throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(this, "com.lordeza.app.provider", path)
        recorder?.setOutputFile(path.absolutePath)
        // Records AAC at 44100 Hz and 192000 bit/s. 60 * 1000 caps each take at 60000 ms, which is
        // one minute.
        recorder?.setAudioSamplingRate(44100)
        recorder?.setAudioEncodingBitRate(192000)
        recorder?.setMaxDuration(60 * 1000)
        recorder?.setOnInfoListener(
            MediaRecorder.OnInfoListener { mr, what, extra ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    onRecordingFinished() // Close the recording
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val contentUri = Uri.fromFile(path)
                    mediaScanIntent.data = contentUri
                    LordezaApp.getInstance().sendBroadcast(mediaScanIntent)
                }
            }
        )
    }

    fun uploadAudio(uri: Uri) {
        // Every upload reuses filesDir/temp/temp.aac, deleting the previous copy first. The
        // content URI is then streamed into it, so the request body reads a private file.
        val dir = File(filesDir, "temp")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val tempFile = File(dir, "temp.aac")
        if (tempFile.exists()) {
            tempFile.delete()
        }
        tempFile.createNewFile()
        contentResolver.openInputStream(uri)!!.toFile(tempFile.absolutePath)
        val progressRequestBody =
            ProgressRequestBody(tempFile, "audio/aac", this)
        // Sent under form field "file" with filename "file.aac", with the activity passed as the
        // ProgressListener.
        val requestAudioFile =
            MultipartBody.Part.createFormData("file", "file.aac", progressRequestBody)
        Handler().post {
            // MediaPlayer.create opens the clip to get its duration in milliseconds, which is sent
            // as the "duration" part. The player is kept in the field so onPause and onDestroy can
            // release it.
            mediaPlayer = MediaPlayer.create(this, uri)

            val durationPart =
                MultipartBody.Part.createFormData("duration", mediaPlayer.duration.toString())
            toggleProgress(true)
            // launchWhenCreated suspends the upload while the lifecycle is below CREATED and
            // cancels it on destroy.
            lifecycleScope.launchWhenCreated {

                FileUploadCoroutine(this@IndividualLiveTopicActivity, requestAudioFile, durationPart, tempFile).fileUploadCoroutine()

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // mediaPlayer is lateinit and only set by an upload, hence the isInitialized check.
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
        recorder?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending updateRunnable posted to the handler field. Cancelling the timer
        // further down stops further ticks of timerTask.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable!!)
        }
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
        recorder?.release()
        timer?.cancel()
        adapter.stopPlayback()
    }

    companion object {
        internal const val DEFAULT_FLAG = 0

        /**
         * Points the carousel at resultList. pageCount equals the list size, so an empty list
         * shows zero pages.
         */
        fun bindCarousel(
            activity: IndividualLiveTopicActivity,
            resultList: List<BannerResult>
        ) {

            activity.carouselView.setImageListener(BannerImageLoader(activity, resultList, null))
            activity.carouselView.pageCount = resultList.size
            activity.carouselView.setImageClickListener(BannerClickHandler(resultList, activity))
        }
    }

}
