/*
 * Captures microphone audio into one fixed file under the app's files directory, and runs a
 * once-a-second timer on the main looper while it records. The recorder field doubles as the
 * recording state: the record button starts when it is null and stops otherwise. Stopping cancels
 * the timer, releases the recorder and passes the file's Uri on. Destroying the view also cancels
 * the timer and releases the recorder, so neither outlives the view.
 */
package app.bio

import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.share.BaseProgressFragment
import app.share.formatDuration
import com.lordeza.app.R
import java.io.File

/**
 * Records the bio from the microphone as AAC. Opened by
 * StartRecordBioFragment: the first tap on the record button starts recording, the second
 * stops it and shows BioPreviewFragment with the recording's "uri".
 */
class RecordingFragment : BaseProgressFragment() {

    /**
     * Null means not recording. It is set only after prepare and start succeed, and cleared on
     * stop and when the view is destroyed.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Assigned in startRecording before the recorder is built, so stopRecording, which runs only
     * after a start, finds it set.
     */
    private lateinit var file: File
    private val handler = Handler(Looper.getMainLooper())
    private var seconds = 0L

    /**
     * Shows the count first, then increments, so the text reads 0 at once, 1 a second later, and
     * so on; view?. skips the update once the view is gone.
     */
    private val timer = object : Runnable {
        override fun run() {
            view?.findViewById<TextView>(R.id.timerText)?.text = formatDuration(seconds)
            seconds++
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_recording_bio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener { activity?.onBackPressed() }
        view.findViewById<ImageView>(R.id.recordButton).setOnClickListener {
            if (recorder == null) startRecording() else stopRecording()
        }
    }

    private fun startRecording() {
        val dir = File(requireContext().filesDir, "temp")
        if (!dir.exists()) dir.mkdirs()
        // The same name every time, so a new recording overwrites the last one.
        file = File(dir, "bio_recording.aac")
        // MediaRecorder needs this order: source, format, encoder, output, prepare, start. If
        // prepare or start throws, recorder stays null and the timer is not posted.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        // Reset so each recording's timer starts again from zero.
        seconds = 0
        handler.post(timer)
    }

    private fun stopRecording() {
        // Cancelled first, so no tick runs once the recorder has stopped.
        handler.removeCallbacks(timer)
        recorder?.run {
            stop()
            release()
        }
        recorder = null
        parentFragmentManager.beginTransaction().apply {
            replace(R.id.bioContainer, BioPreviewFragment().apply {
                arguments = bundleOf("uri" to Uri.fromFile(file))
            })
            // Back returns to the recorder, so the bio can be recorded again.
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Leaving mid-recording still frees the microphone and stops the timer, which would otherwise
     * keep reposting itself.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(timer)
        recorder?.release()
        recorder = null
        super.onDestroyView()
    }
}
