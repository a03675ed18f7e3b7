package app.upload.attach

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import app.share.setGone
import app.util.VoiceMode
import com.lordeza.app.R
import java.util.Timer

/**
 * The recording screen that UploadActivity adds under "upload_recording": UploadRecordingFragment
 * with the state and calls that the recording listeners (RecordButtonClickListener,
 * RecordTouchListener, StopButtonSetup, TimerTickTask, RecordScreenClickListener ...) use.
 */
class RecordingFragment : UploadRecordingFragment() {
    var hasPaused = false
    var hasVibrated = false
    var touchDownTime = 0L
    var elapsedSeconds = 0L
    @JvmField var canGoNext = false
    @JvmField var voiceMode = VoiceMode.NORMAL
    val playbackTimer by lazy { Timer() }
    @JvmField val updateRunnable: Runnable = progressUpdater
    /** After a hands-free stop the take is finished the way the next button finishes it. */
    val handsFreeStopRunnable = Runnable { getCachedView(R.id.normalNextButton)?.callOnClick() }

    var timer: Timer
        get() = audioTimer
        set(value) {
            audioTimer = value
        }

    val audioPlayer: MediaPlayer
        get() = mediaPlayer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen's own listeners: 60 s clicks the next button, back asks before discarding.
        mediaRecorder.setOnInfoListener(RecordingInfoListener(this))
        getCachedView(R.id.backButton)?.setOnClickListener(ResetClickListener(this))
    }

    fun setUiState(isPreparing: Boolean, isRecording: Boolean, isPlayingRecorded: Boolean) =
        updateRecordingLayouts(isPreparing, isRecording, isPlayingRecorded)

    fun updateButtons(pre: Boolean, progress: Boolean, finished: Boolean) =
        updateRecordingLayouts(pre, progress, finished)

    fun getAudioGalleryFragment() = galleryFragment

    fun findCachedView(id: Int) = getCachedView(id)

    fun showMessage(message: String) = showToast(message)

    fun onNextClick() = goToCameraPreview()

    /** Leaving gallery mode: the audio gallery is hidden again. */
    fun prepareModeSwitch() {
        getCachedView(R.id.galleryContainer)?.setGone()
        childFragmentManager.beginTransaction().hide(galleryFragment).commit()
    }

    fun resetHandsFree() {
        hasPaused = false
        isPaused = false
    }

    /** Back from the image editor: the take is loaded into a fresh player and plays again. */
    fun onPreviewClosed() {
        audioPlayer.release()
        onRecordingStopped(this)
    }

    companion object {
        @JvmStatic
        fun selectMode(fragment: RecordingFragment, mode: Int) = fragment.updateModeLayout(mode)

        @JvmStatic
        fun getRecordTimer(fragment: RecordingFragment) = fragment.audioTimer

        @JvmStatic
        fun getProgressTimer(fragment: RecordingFragment) = fragment.playbackTimer

        @JvmStatic
        fun getRecorder(fragment: RecordingFragment) = fragment.mediaRecorder

        /** Loads the take into the player, which starts at once, with this screen's controls. */
        @JvmStatic
        fun onRecordingStopped(fragment: RecordingFragment) {
            fragment.setupPlayback()
            fragment.getCachedView(R.id.playPauseIconInUploading)
                ?.setOnClickListener(PlayPauseClickListener(fragment))
            (fragment.getCachedView(R.id.seekBar) as android.widget.SeekBar)
                .setOnSeekBarChangeListener(SeekBarListener(fragment))
        }
    }
}
