/*
 * Lists the device's audio tracks so one can be picked. onViewCreated attaches the lazily built
 * AudioListAdapter, loads tracks through MusicFetcher on the IO dispatcher and fills the adapter.
 * A row tap reaches onAudioSelected, which reveals the Next button and records the track's file;
 * Next then hands that file to fileListener. The adapter's shared player is paused in onPause and
 * stopped and released in onDestroyView.
 */
package app.camera.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.BaseProgressFragment
import app.share.setGone
import app.share.setVisible
import app.util.MusicFetcher
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import music.response.AudioResult
import music.response.AudioTrack
import java.io.File

class AudioGalleryFragment : BaseProgressFragment(), AudioListAdapter.AudioSelectionListener {

    interface FileSelectionListener {
        fun onFileSelected(file: File)
    }

    /**
     * Set by the host; while it is null, Next does nothing.
     */
    var fileListener: FileSelectionListener? = null
    /**
     * Only AudioTrack selections replace it, so picking another result type keeps the previous
     * file.
     */
    private var selectedFile: File? = null

    /**
     * Created on first access and held by the fragment, so one adapter and its player survive view
     * rebuilds.
     */
    val audioAdapter by lazy { AudioListAdapter(mutableListOf(), this) }
    override fun onHiddenChanged(hidden: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading the lazy player creates it if no row ever did; runCatching swallows any
        // exception from that or from stop and release.
        runCatching {
            audioAdapter.player.apply {
                stop(false)
                release()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        runCatching {
            audioAdapter.player.apply {
                // Sets playWhenReady to false, as deselecting a row does.
                playWhenReady = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.mySoundsRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = audioAdapter
        }

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<MaterialButton>(R.id.nextButton).setOnClickListener {
            selectedFile?.let { fileListener?.onFileSelected(it) }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val context = requireContext()
            // A null result returns early, leaving the progress animation showing and the list
            // unchanged.
            val items = withContext(Dispatchers.IO) { MusicFetcher(context).getAllSystemMusic() } ?: return@launchWhenCreated
            delay(1)

            audioAdapter.audios.apply {
                // The adapter outlives the view, so a rebuilt view's fetch replaces the old list.
                clear()
                addAll(items)
            }
            audioAdapter.notifyDataSetChanged()
            requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()
            // An empty result shows the no-results panel; otherwise it is hidden.
            requireView().findViewById<LinearLayout>(R.id.noResultsFound).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onAudioSelected(result: AudioResult) {
        requireView().findViewById<MaterialButton>(R.id.nextButton).setVisible()
        if (result is AudioTrack) {
            selectedFile = File(result.path)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_gallery, container, false)
    }
}
