/*
 * Plays back an audio clip whose Uri arrives in the fragment arguments, keeps a seek bar and
 * elapsed-time label in step with playback, and uploads the clip as the user's bio on save.
 * onViewCreated creates and starts the MediaPlayer, then posts a runnable that reschedules itself
 * every second to copy the player position into the label and seek bar. onDestroyView stops and
 * releases the player and removes that runnable. Saving copies the clip into a temp file in app
 * storage, wraps it in a ProgressRequestBody that reports to this fragment, and sends it as a
 * multipart part from a lifecycle-bound coroutine.
 */
package app.bio

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.api.ProgressRequestBody
import app.share.BaseProgressFragment
import app.share.toFile
import app.share.formatDuration
import app.share.setGone
import app.share.setVisible
import app.util.AppPrefs
import com.lordeza.app.R
import java.io.File
import okhttp3.MultipartBody

class BioPreviewFragment : BaseProgressFragment(),ProgressRequestBody.ProgressListener{

        /**
         * Total length in whole seconds, formatted once from the player and written to the
         * duration label at the end of onViewCreated.
         */
        private var durationText = ""




    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener(BioPreviewClickListener(0, this))

        // The argument is required: a fragment created without a "uri" Uri throws here.
        val uri = requireArguments().getParcelable<Uri>("uri")!!
        mediaPlayer = MediaPlayer.create(requireContext(), uri)
        // Integer division truncates, so a 65400 ms clip is shown as 65 seconds.
        durationText = formatDuration((mediaPlayer.duration / 1000).toLong())
        view.findViewById<SeekBar>(R.id.seekbar).let {
            // The seek bar counts whole seconds, the same unit progressUpdater writes into it, so
            // that clip gets a max of 65.
            it.max = mediaPlayer.duration / 1000
            mediaPlayer.start()
            // Starts the once-per-second update loop, which runs until the view is gone.
            handler.post(progressUpdater)
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar : SeekBar?, progress : Int, fromUser : Boolean) {
                    // progressUpdater's own progress writes also land here with fromUser false;
                    // the guard stops each tick from seeking the player back to its truncated
                    // second.
                    if (fromUser) mediaPlayer.seekTo(progress * 1000)
                }

                override fun onStartTrackingTouch(seekBar : SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar : SeekBar?) {

                }

            })
        }

        view.findViewById<ImageView>(R.id.playPauseIcon).setOnClickListener(BioPreviewClickListener(1, this))
        view.findViewById<Button>(R.id.saveButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View?) {
                requireView().findViewById<FrameLayout>(R.id.progress).setVisible()
                // The copy always goes to filesDir/temp/temp.aac, replacing whatever an earlier
                // save left there.
                val dir = File(requireContext().filesDir, "temp")
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, "temp.aac")
                if (file.exists()) file.delete()
                file.createNewFile()
                val inputStream = requireContext().contentResolver.openInputStream(uri)!!
                inputStream.toFile(file.absolutePath)
                val requestFile : ProgressRequestBody =
                    ProgressRequestBody(file, "audio/aac", this@BioPreviewFragment)
                // The upload part is named "file" with filename "file.aac" and the audio/aac type
                // given to ProgressRequestBody.
                val body = MultipartBody.Part.createFormData("file", "file.aac", requestFile)
                // Tied to lifecycleScope, so the upload coroutine is cancelled when the fragment
                // is destroyed.
                lifecycleScope.launchWhenCreated {
                    requireView().findViewById<FrameLayout>(R.id.progress).setVisible()
                    // Any exception from updateBio lands in onFailure; success toasts and finishes
                    // the hosting activity. The temp file is deleted on both paths.
                    kotlin.runCatching {
                        apiClient.updateBio(AppPrefs.accessId, body)
                        showToast("आपकी बायो सफलतापूर्वक अपडेट हो गयी है")
                        activity?.finish()
                        file.delete()

                    }.onFailure {
                        showToast("आपकी बायो अपडेट नहीं हुई, कृपया दोबारा कोशिश करें")
                        file.delete()
                    }

                    // Reached after either outcome, so the overlay is hidden whether the upload
                    // succeeded or failed.
                    requireView().findViewById<FrameLayout>(R.id.progress).setGone()

                }

            }

        })

        view.findViewById<TextView>(R.id.durationText).text = durationText
    }

    /**
     * type 0 goes back, type 1 toggles playback; any other value does nothing.
     */
    class BioPreviewClickListener(
        private val type: Int,
        private val fragment: BioPreviewFragment
    )
        : View.OnClickListener {
        override fun onClick(view: View?) {
            when (type) {
                0 -> fragment.activity?.onBackPressed()
                1 -> {
                    // The icon shows the action the next tap performs: paused shows play, playing
                    // shows pause.
                    if (fragment.mediaPlayer.isPlaying) {
                        fragment.mediaPlayer.pause()
                        fragment.requireView().findViewById<ImageView>(R.id.playPauseIcon).setImageResource(
                            R.drawable.ic_play_red
                        )
                    } else {
                        fragment.mediaPlayer.start()
                        fragment.requireView().findViewById<ImageView>(R.id.playPauseIcon).setImageResource(
                            R.drawable.ic_recording_preview_pause_button
                        )
                    }

                }

            }
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so
     * progressUpdater runs there.
     */
    private val handler = Handler()
    private val progressUpdater = object : Runnable {
        override fun run() {
            if (view == null) {
                // Fragment view destroyed, stop callbacks
                handler.removeCallbacks(this)
                return
            }
            // Whole seconds, truncated: 12999 ms shows as 12.
            val seconds = mediaPlayer.currentPosition / 1000
            requireView().findViewById<TextView>(R.id.previewTime).text = formatDuration(seconds.toLong())
            requireView().findViewById<SeekBar>(R.id.seekbar).progress = seconds
            handler.postDelayed(this, 1000)
        }
    }

    private lateinit var mediaPlayer : MediaPlayer
    /**
     * Removing progressUpdater ends the update loop so it does not read the released player again.
     */
    override  fun onDestroyView() {
        mediaPlayer.stop()
        mediaPlayer.release()
        handler.removeCallbacks(progressUpdater)
        super.onDestroyView()
    }




    override fun onCreateView(
        inflater : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?,
    ) : View? {
        return inflater.inflate(R.layout.fragment_bio_preview, container, false)
    }

    /**
     * Left empty, so the progress overlay is the only sign of upload activity here.
     */
    override fun onStateChanged(state : Int) {
    }


}
