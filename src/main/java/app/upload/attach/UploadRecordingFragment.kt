/*
 * Records up to a minute of microphone audio into an AAC file, plays it back, and then hands it
 * on, with a picked or captured photo, to an image preview screen. onViewCreated builds the
 * recorder, the output file and its content Uri, adds the audio gallery child and wires the
 * buttons. When the recorder reports an info event, goToNextStage stops recording, switches the
 * layouts and starts playback through setupPlayback. Playback progress comes from a main-thread
 * Handler that reposts progressUpdater every second, while elapsed recording time comes from a
 * java.util.Timer task that posts to the main looper. The uri field is shared by the recording,
 * gallery selection and photo paths, and view lookups go through a per-fragment id cache that is
 * cleared when the view is destroyed or dismissed.
 */
package app.upload.attach

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import com.lordeza.app.R
import com.lordeza.app.camera.CameraActivity
import app.camera.gallery.AudioGalleryFragment
import app.share.BaseProgressFragment
import app.share.formatDuration
import app.share.setGone
import app.share.setVisible
import app.story.ColorPickListener
import app.story.FilterCycler
import app.story.NoOpClickListener
import com.lordeza.app.story.PhotoEditorClickListener
import app.story.PhotoEditorUndoListener
import app.story.PostClickListener
import app.story.StoryImagePreviewFragment
import app.story.TextEditorClickListener
import app.story.BackgroundColorListener
import app.story.editor.ColorPickerAdapter
import app.util.ColorPalette
import app.util.VoiceMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import droidninja.filepicker.FilePickerConst
import ja.burhanrashid52.photoeditor.PhotoEditor
import kotlinx.coroutines.delay
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import unnamed.RecordScreenClickListener
import kotlinx.android.synthetic.main.fragment_story_image_preview.*

open class UploadRecordingFragment : BaseProgressFragment(), AudioGalleryFragment.FileSelectionListener {
    private companion object {
        val INITIAL_STATE = 0
    }
    // Runs on audioTimer's thread. A TimerTask can be scheduled only once, so a fresh one is built
    // whenever the timer is replaced.
    lateinit var timerTask: TimerTask
    // A cancelled java.util.Timer cannot schedule again, so reset swaps in a new instance rather
    // than reusing this one.
    lateinit var audioTimer: Timer
    // Replaced by a freshly configured instance on reset, and released in onDestroyView if it was
    // ever created.
    lateinit var mediaRecorder: MediaRecorder
    // Content Uri of the audio to play or hand on. It is set to the new recording file in
    // onViewCreated and replaced by onFileSelected.
    private lateinit var uri: Uri
    // Created only by setupPlayback, so paths that can run before playback check isInitialized
    // first.
    lateinit var mediaPlayer: MediaPlayer
    // The file behind uri: the new recording, or the gallery file after onFileSelected.
    lateinit var outputFile: File
    // SystemClock.uptimeMillis() base from which TimerTickTask measures elapsed recording time.
    private var startTimeMillis = 0L
    private var pauseTimeMillis = 0L
    private var uploadMode = VoiceMode.NORMAL
    private var isRecording = false
    var isPaused = false
    private var isPlaying = false

    // Id-to-view lookups from this fragment's root. The map is created on first use and cleared
    // with the view, so stale views are not returned.
    private var viewCache: HashMap<Int, View?>? = null
    // Carries the once-a-second playback ticks. progressUpdater removes itself from here when the
    // view is gone.
    @JvmField val handler = Handler()
    // One runnable instance is reused for every post, so a single removeCallbacks call cancels any
    // pending tick.
    val progressUpdater: Runnable = PlaybackProgressUpdater(this)
    // After a restore the gallery child comes back in the child manager and is taken from there.
    val galleryFragment by lazy { childFragmentManager.findFragmentById(R.id.galleryContainer) as? AudioGalleryFragment ?: AudioGalleryFragment() }
    val timeFormat = SimpleDateFormat("m:ss", Locale.getDefault())

    // Releases the player and recorder only if they were created, and stops both tick sources
    // before dropping the cached views their ticks write to.
    override fun onDestroyView() {
        super.onDestroyView()
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        if (::mediaRecorder.isInitialized) mediaRecorder.release()
        handler.removeCallbacks(progressUpdater)
        timerTask.cancel()
        viewCache?.clear()
    }

    // Moves the imageMode indicator under the chosen mode tab by pinning its start and end to that
    // tab. 0 picks galleryMode, 1 picks normalMode, and any other value, such as 2 or -1, picks
    // handsFreeMode. The set is cloned from the live layout so its other constraints are kept.
    fun updateModeLayout(mode: Int) {
        val set = ConstraintSet().apply { clone(getCachedView(R.id.modeLayout) as ConstraintLayout) }
        val viewId = when(mode) {
            0 -> R.id.galleryMode
            1 -> R.id.normalMode
            else -> R.id.handsFreeMode
        }
        set.connect(R.id.imageMode, ConstraintSet.END, viewId, ConstraintSet.END)
        set.connect(R.id.imageMode, ConstraintSet.START, viewId, ConstraintSet.START)
        set.applyTo(getCachedView(R.id.modeLayout) as ConstraintLayout)
    }

    // Exactly the chosen stages show. The toolbar appears only with the finished stage and the
    // mode tabs only without it, so (false, false, true) shows the finished layout and toolbar and
    // hides the tabs.
    fun updateRecordingLayouts(pre: Boolean, progress: Boolean, finished: Boolean) {
        getCachedView(R.id.preRecordingLayout)!!.visibility = if(pre) View.VISIBLE else View.GONE
        getCachedView(R.id.inProgressRecordingLayout)!!.visibility = if(progress) View.VISIBLE else View.GONE
        getCachedView(R.id.finishedRecordingLayout)!!.visibility = if(finished) View.VISIBLE else View.GONE
        (getCachedView(R.id.toolbar) as Toolbar).visibility = if(finished) View.VISIBLE else View.GONE
        (getCachedView(R.id.modeLayout) as ConstraintLayout).visibility = if(finished) View.GONE else View.VISIBLE
    }

    // Each tick reads the player position in whole seconds, writes it to the preview time and the
    // seek bar, and reposts itself one second later. For a position of 75,400 ms both show 75. The
    // loop stops once the fragment has no view.
    private class PlaybackProgressUpdater(private val fragment: UploadRecordingFragment) : Runnable {
        override fun run() {
            if(fragment.view == null) {
                fragment.handler.removeCallbacks(this)
                return
            }
            val position = fragment.mediaPlayer.currentPosition / 1000
            (fragment.getCachedView(R.id.previewTime) as TextView).text = formatDuration(position.toLong())
            (fragment.getCachedView(R.id.seekBar) as SeekBar).progress = position
            println(position)
            fragment.handler.postDelayed(this, 1000)
        }
    }

    // Toggles playback and keeps the tick loop in step. Pausing removes pending ticks before
    // pausing the player, and resuming posts the first tick one second ahead. The icon shows the
    // action the next tap will take.
    private class PlayPauseClickListener(private val fragment: UploadRecordingFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if(fragment.isPlaying) {
                fragment.handler.removeCallbacks(fragment.progressUpdater)
                fragment.mediaPlayer.pause()
                fragment.isPlaying = false
                (fragment.getCachedView(R.id.playPauseIconInUploading) as ImageView).setImageResource(R.drawable.ic_play_holo_dark)
            } else {
                fragment.handler.postDelayed(fragment.progressUpdater, 1000)
                fragment.mediaPlayer.start()
                fragment.isPlaying = true
                (fragment.getCachedView(R.id.playPauseIconInUploading) as ImageView).setImageResource(R.drawable.ic_pause_holo_dark)
            }
        }
    }

    // Seek bar units are seconds, matching the max set in setupPlayback, so a drag to 42 seeks to
    // 42,000 ms.
    private class SeekBarListener(private val fragment: UploadRecordingFragment) : SimpleSeekBarListener() {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only a drag seeks; the updater's own progress changes follow the playback.
            if (fromUser) fragment.mediaPlayer.seekTo(progress * 1000)
        }
    }

    // Sets things up in the order the later handlers assume: pre-recording layout, timer, recorder
    // with output file and limits, gallery child, then listeners. timerTask is created last.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateRecordingLayouts(true, false, false)
        // A duration formatted as a Date would otherwise shift by the local zone offset. In UTC, 0
        // ms reads 0:00.
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        audioTimer = Timer()
        // MediaRecorder requires the source before the output format, and the format before the
        // encoder.
        mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }
        val context = requireContext()
        // Recordings go into a folder named after the app on shared external storage, created
        // along with its parents on first use.
        val recordingDir = File(Environment.getExternalStorageDirectory(),
            context.getString(R.string.app_name))
        if(!recordingDir.exists()) recordingDir.mkdirs()
        // The millisecond timestamp gives each session its own file name. Any file already there
        // is deleted and an empty one is created, readable by all.
        val audioFile = File(recordingDir, "Audio_${System.currentTimeMillis()}.aac")
        if(audioFile.exists()) audioFile.delete()
        audioFile.createNewFile()
        audioFile.setReadable(true, false)
        // The content Uri lets the player and the image preview reach the file. The Uri and the
        // file are kept together in uri and outputFile.
        val audioUri = FileProvider.getUriForFile(context, "com.lordeza.app.provider", audioFile)
        outputFile = audioFile
        uri = audioUri
        // The output file must be set after the output format and before the recorder is prepared.
        mediaRecorder.setOutputFile(audioFile.absolutePath)
        mediaRecorder.setAudioSamplingRate(44100)
        mediaRecorder.setAudioEncodingBitRate(192000)
        // 60,000 ms caps a take at one minute. Reaching it fires the info listener, which moves on
        // to playback.
        mediaRecorder.setMaxDuration(60000)
        mediaRecorder.setOnInfoListener(RecordingInfoListener(this))

        // add gallery fragment to gallery container
        childFragmentManager.beginTransaction().apply {
            // On a restore the lazy lookup finds the child that is already added, so adding it
            // again is skipped. The transaction still commits.
            if (!galleryFragment.isAdded) add(R.id.galleryContainer, galleryFragment)
            commit()
        }

        // listen for when file is selected
        galleryFragment.fileListener = this

        (getCachedView(R.id.backButtonInPreview) as ImageView?)?.setOnClickListener(RecordScreenClickListener(2, this))

        (getCachedView(R.id.backButton) as ImageView).setOnClickListener(ResetClickListener(this))

        (getCachedView(R.id.progressRecordingStopAnim) as FrameLayout).setOnClickListener(RecordScreenClickListener(3, this))

        (getCachedView(R.id.startRecordingButton) as ImageView).setOnClickListener(RecordButtonClickListener(this as RecordingFragment))

        (getCachedView(R.id.preRecordingAnimContainer) as FrameLayout).setOnTouchListener(RecordTouchListener(this as RecordingFragment))

        (getCachedView(R.id.nextButton) as ImageView).setOnClickListener(RecordScreenClickListener(4, this))

        (getCachedView(R.id.galleryButton) as ImageView).setOnClickListener(RecordScreenClickListener(5, this))

        (getCachedView(R.id.galleryMode) as TextView).setOnClickListener(RecordScreenClickListener(6, this))

        (getCachedView(R.id.normalMode) as TextView).setOnClickListener(RecordScreenClickListener(7, this))

        (getCachedView(R.id.handsFreeMode) as TextView).setOnClickListener(RecordScreenClickListener(0, this))

        (getCachedView(R.id.normalNextButton) as TextView).setOnClickListener(RecordScreenClickListener(1, this))

        // Posts to a main-looper Handler because the Timer runs its tasks on a background thread,
        // and views may only be touched on the main thread.
        timerTask = TimerTickTask(this, Handler(Looper.getMainLooper()))
    }

    // Returns to the pre-recording state. It clears the flags, stops the ticks and frees the
    // player, then swaps the recorder, timer and timer task for new ones, since released or
    // cancelled instances cannot be reused.
    private class ResetClickListener(private val fragment: UploadRecordingFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.isRecording = false
            fragment.isPaused = false
            fragment.isPlaying = false
            // The updater would read the released player on its next tick.
            fragment.handler.removeCallbacks(fragment.progressUpdater)
            if (fragment::mediaPlayer.isInitialized) fragment.mediaPlayer.release()
            // A released MediaRecorder cannot be used again, so a new one is set up with the same
            // source, format and encoder.
            fragment.mediaRecorder.release()
            fragment.mediaRecorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            val timer = Timer()
            fragment.audioTimer.cancel()
            fragment.audioTimer = timer
            fragment.timerTask = TimerTickTask(fragment, Handler(Looper.getMainLooper()))
            fragment.updateRecordingLayouts(true, false, false)
            (fragment.getCachedView(R.id.startRecordingButton) as ImageView).setImageResource(R.drawable.ic_mic_24dp)
            (fragment.getCachedView(R.id.progressRecordingStopAnim) as FrameLayout).visibility = View.GONE
        }
    }

    // Pauses the gallery child, then creates and starts a player on uri. Durations are shown in
    // whole seconds, so 61,500 ms shows as 61 and also becomes the seek bar max. Callers start the
    // progress ticks themselves.
    fun setupPlayback() {
        galleryFragment.onPause()
        // MediaPlayer.create prepares the player synchronously, so its duration can be read right
        // away.
        mediaPlayer = MediaPlayer.create(requireContext(), uri)
        (getCachedView(R.id.previewTime) as TextView).text = formatDuration((mediaPlayer.duration / 1000).toLong())
        (getCachedView(R.id.durationText2) as TextView).text = formatDuration((mediaPlayer.duration / 1000).toLong())
        mediaPlayer.start()
        isPlaying = true
        (getCachedView(R.id.playPauseIconInUploading) as ImageView).setOnClickListener(PlayPauseClickListener(this))
        (getCachedView(R.id.seekBar) as SeekBar).max = mediaPlayer.duration / 1000
        (getCachedView(R.id.seekBar) as SeekBar).setOnSeekBarChangeListener(SeekBarListener(this))
    }

    // Stops playback and launches the camera with request code 1, which onActivityResult reads
    // back. The progress indicator shows for two seconds meanwhile.
    fun goToCameraPreview() {
        mediaPlayer.stop()
        // launchWhenStarted suspends the block while the view lifecycle is below STARTED, and
        // cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            showProgress(true)
            delay(2000)
            showProgress(false)
        }
        startActivityForResult(Intent(requireContext(), CameraActivity::class.java), 1)
    }

    // Calls goToNextStage for every info event without checking what. With the 60 s limit set,
    // this is how a full-length take ends.
    private class RecordingInfoListener(private val fragment: UploadRecordingFragment) : MediaRecorder.OnInfoListener {
        override fun onInfo(recorder: MediaRecorder, what: Int, extra: Int) {
            fragment.goToNextStage()
        }
    }
    
    // Runs when the recorder reports an info event. It shows the finished layout with the gallery
    // tab selected, then starts playback of the recording.
    private fun goToNextStage() {
        // Stops, which finishes the file for the player, then shows the fixed 60 s length.
        mediaRecorder.stop()
        handler.removeCallbacks(timerTask)
        (getCachedView(R.id.durationText) as TextView).text = "1:00"
        (getCachedView(R.id.progressRecordingStopAnim) as FrameLayout).visibility = View.GONE
        (getCachedView(R.id.startRecordingButton) as ImageView).setImageResource(R.drawable.ic_mic_24dp)
        updateRecordingLayouts(false, false, true)
        updateModeLayout(0)
        setupPlayback()
        // The first tick comes one second after playback starts, as after a resume.
        handler.postDelayed(progressUpdater, 1000)
    }

    // Runs on the Timer's thread and forwards each tick to the main thread. There it shows the
    // elapsed time since startTimeMillis in whole seconds, so 12,345 ms shows 12 s. Once the view
    // is gone it does nothing.
    private class TimerTickTask(private val fragment: UploadRecordingFragment, private val handler: Handler) : TimerTask() {
        override fun run() {
            handler.post {
                if(fragment.view == null) {
                    handler.removeCallbacks(fragment.timerTask)
                    return@post
                }
                val differenceMillis = SystemClock.uptimeMillis() - fragment.startTimeMillis
                val text = formatDuration(differenceMillis / 1000)
                (fragment.getCachedView(R.id.durationText) as TextView).text = text
            }
        }
    }

    // Handles two requests, a photo from the file picker and request code 1 from
    // goToCameraPreview, and either one leads to openImagePreview. Results other than RESULT_OK
    // are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // photo picked from the gallery
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            val selectedMedia = data?.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA)
            // Only the first selected path is used. A null or empty list does nothing.
            if (selectedMedia != null && selectedMedia.size > 0) {
                val filePath = selectedMedia[0]
                val context = requireContext()
                val file = File(filePath)
                @Suppress("DEPRECATION")
                val uri = try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file)
                    else FileProvider.getUriForFile(context, "com.lordeza.app.provider", file)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
                // decodeFile returns null when the file cannot be decoded as an image.
                val image: Bitmap? = BitmapFactory.decodeFile(filePath)
                // A file that does not decode as a picture gets the same message.
                if (uri == null || image == null) {
                    showToast("\u0907\u0938 \u092b\u093e\u0907\u0932 \u092e\u0947\u0902 \u0915\u0941\u091b \u0917\u095c\u092c\u095c \u0939\u0948\u0964 \u0915\u0943\u092a\u094d\u092f\u093e \u0905\u0928\u094d\u092f \u092b\u093e\u0907\u0932 \u091a\u0941\u0928\u0947\u0902\u0964")
                } else {
                    openImagePreview(image, this.uri)
                }
            }
        // photo taken with the camera
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            // The camera result is read from PreviewModeHolder, not the Intent. Any mode other than
            // BITMAP throws.
            val previewMode = PreviewModeHolder.mode as? PreviewModeHolder.PreviewMode.BitmapMode
                ?: throw RuntimeException("Upload Source isn't a Bitmap")
            openImagePreview(previewMode.bitmap, uri)
        }
    }

    // Looks up the image preview and this recording screen by tag in the activity's manager. If
    // there is no activity, or either fragment is missing, nothing happens. Otherwise it loads the
    // bitmap into the preview's editor, wires the editor tools, starts palette generation, hands
    // over the Uri and swaps the two screens.
    private fun openImagePreview(image: Bitmap, uri: Uri) {
        val manager = activity?.supportFragmentManager ?: return
        val imageFragment = (manager.findFragmentByTag("image_preview")) as? StoryImagePreviewFragment
        val recordingFragment = (manager.findFragmentByTag("upload_recording")) as? UploadRecordingFragment
        if(imageFragment == null || recordingFragment == null) return
        imageFragment.apply {
            photoEditorView.setVisible()
            sourceBitmap = image
            photoEditorView.source.setImageBitmap(sourceBitmap)
            // Create the Photo Editor
            photoEditor = PhotoEditor.Builder(requireContext(), photoEditorView)
                .setPinchTextScalable(true).build()
            // Set the onClickListeners
            scribbleImageView.setOnClickListener(PhotoEditorClickListener(0, this))
            textImageView.setOnClickListener(TextEditorClickListener(this))
            stickersImageView.setOnClickListener(PhotoEditorClickListener(1, this))
            downloadImageView.setOnClickListener(NoOpClickListener)
            doneBtn.setOnClickListener(PhotoEditorClickListener(2, this))
            undoImageView.setOnClickListener(PhotoEditorClickListener(3, this))
            redoImageView.setOnClickListener(PhotoEditorClickListener(4, this))
            postButton?.setOnClickListener(PostClickListener(this))
            closeImageView.setOnClickListener(PhotoEditorClickListener(5, this))
            photoEditor.setOnPhotoEditorListener(PhotoEditorUndoListener(this))
            // The colour picker lists ColorPalette.colors horizontally and passes picks to
            // ColorPickListener.
            val colorPickerAdapter = ColorPickerAdapter(ColorPalette.colors, ColorPickListener(this))
            colorPickerRecyclerView?.apply {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                adapter = colorPickerAdapter
            }
            mainView.setOnTouchListener(FilterCycler(this, requireContext()))

            // generate a palette from the bitmap in the background
            colorPickerRecyclerView.setGone()
            val paletteBuilder = Palette.Builder(image)
            val listener = BackgroundColorListener(this)
            // Palette.Builder.generate runs asynchronously and delivers its result to the listener
            // on the main thread.
            paletteBuilder.generate(listener)

            // hand the recording Uri to the image preview fragment
            audioUri = uri
            // Showing the preview and hiding this screen happen in one transaction, so both
            // changes apply together.
            manager.beginTransaction().apply {
                show(imageFragment)
                hide(recordingFragment)
                commit()
            }
        }
    }

    // Hides the gallery child rather than removing it, so it stays added and the lazy
    // galleryFragment keeps pointing at it.
    private fun hideGalleryFragment() {
        val manager = childFragmentManager
        manager.beginTransaction().apply {
            hide(galleryFragment)
            commit()
        }
    }

    // Takes a file chosen in the audio gallery in place of a recording. It hides the gallery,
    // points outputFile and uri at the file, then clicks normalNextButton so the same listener
    // runs as for a tap. If no Uri can be made, the non-null assertion throws NullPointerException
    // after the exception has been recorded.
    override fun onFileSelected(file: File) {
        hideGalleryFragment()
        outputFile = file
        val context = requireContext()
        val uri = try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file)
            else FileProvider.getUriForFile(context, "com.lordeza.app.provider", file)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        this.uri = uri!!
        (getCachedView(R.id.normalNextButton) as TextView).callOnClick()
    }

    // Drops the cached views so later lookups search the current view again.
    override fun onDismissed() {
        viewCache?.clear()
    }

    // Returns the cached view for id, or finds it under the fragment's root and caches it. With no
    // root it returns null without caching. A missing id caches null, so that id is searched again
    // on the next call.
    fun getCachedView(id: Int): View? {
        if(viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if(view == null) {
            val idView = this.view ?: return null
            view = idView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    // Inflates without attaching; the fragment manager adds the view to the container.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_upload_recording, container, false)
}
