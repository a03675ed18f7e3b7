/*
 * Plays a prepared audio post with its caption and thumbnail before upload. onCreate reads the
 * serialized preview from the fragment arguments. onViewCreated then shows the caption and
 * thumbnail, builds a progressive media source from the audio URI and starts playback on the
 * lazily built ExoPlayer. Taps anywhere on the root layout go to PlayButtonClickListener, which
 * flips playWhenReady. onPause and onResume flip it the same way across lifecycle changes, and the
 * back button pops the fragment back stack.
 */
package app.upload.attach

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.follow2.LocalAudioPreviewResponse
import app.share.BaseProgressFragment
import com.lordeza.app.R
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy

class PostPreviewFragment : BaseProgressFragment() {

    var previewResponse: LocalAudioPreviewResponse? = null
    /**
     * Built on first access with requireContext, so it can only be touched while the fragment is
     * attached; the listeners in this package reach it through this public property.
     */
    val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(
            requireContext(),
            DefaultRenderersFactory(requireContext())
        ).setTrackSelector(DefaultTrackSelector(requireContext())).setLoadControl(DefaultLoadControl()).build()
    }

    /**
     * The player belongs to the fragment, not the view. This runs each time the view is torn
     * down, but the same lazy instance is used again if the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player.release()
    }

    /**
     * This false/true pair mirrors the playWhenReady values PlayButtonClickListener sets on tap.
     */
    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<ImageView>(R.id.backButton)
            ?.setOnClickListener(PreviewBackClickListener(this))

        // With no preview, both the caption and the thumbnail URI are null.
        view.findViewById<TextView>(R.id.titleText).text = previewResponse?.caption

        // Load the thumbnail into the image view
        val thumbnailUri = previewResponse?.thumbnailUri
        Glide.with(this).load(thumbnailUri).into(view.findViewById<ImageView>(R.id.image))

        // The whole root layout acts as the play/pause toggle, not only the play icon.
        view.findViewById<CoordinatorLayout>(R.id.rootLayout)
            .setOnClickListener(PlayButtonClickListener(this))

        val mediaSource =
        buildMediaSource(previewResponse?.audioUri)
        // Playback begins as soon as the source is prepared, because playWhenReady is set right
        // after prepare.
        player.prepare(mediaSource)
        player.playWhenReady = true
        // Register the playback listener
        player.addListener(PlayerEventListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The preview must be stored under the key "object"; if there are no arguments,
            // previewResponse stays null.
            previewResponse = it.getSerializable("object") as LocalAudioPreviewResponse
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_post_preview, container, false)
    }

    /**
     * A null URI becomes Uri.EMPTY so a source can still be built, and the data source factory
     * uses the app name string as its user agent.
     */
    fun buildMediaSource(uri: Uri?): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(requireContext(), resources.getString(R.string.app_name))
        return ProgressiveMediaSource.Factory(
            dataSourceFactory,
            DefaultExtractorsFactory()
        ).setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
            .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
            .createMediaSource(MediaItem.fromUri(uri ?: Uri.EMPTY))
    }
}
