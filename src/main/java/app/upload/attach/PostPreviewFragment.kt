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
import k.m.a.b.h0

class PostPreviewFragment : BaseProgressFragment() {

    /**
     * Stays null unless onCreate finds arguments. Every read below uses a safe call, so no
     * arguments gives a null title, thumbnail and audio URI.
     */
    private var previewResponse: LocalAudioPreviewResponse? = null
    /**
     * Built on first access, so requireContext() runs only once the fragment is attached. The
     * first access is in onViewCreated.
     */
    val player: h0 by lazy {
        k.m.a.b.k_2.a(
            requireContext(),
            k.m.a.b.i(requireContext()),
            k.m.a.b.s0.c(),
            k.m.a.b.g()
        )
    }

    /**
     * The player belongs to the fragment, not the view. H is called each time the view is torn
     * down, but the same lazy instance is used again if the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player.H()
    }

    /**
     * This b(false)/b(true) pair mirrors the values PlayButtonClickListener passes on tap.
     */
    override fun onPause() {
        super.onPause()
        player.b(false)
    }

    override fun onResume() {
        super.onResume()
        player.b(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<ImageView>(R.id.backButton)
            ?.setOnClickListener(PreviewBackClickListener(this))

        view.findViewById<TextView>(R.id.titleText).text = previewResponse?.caption

        // Load the thumbnail into the image view
        val requestManager = k.i.a.b.c(context).g(this)
        val thumbnailUri = previewResponse?.thumbnailUri
        val requestBuilder = requestManager.n()
        requestBuilder.J = thumbnailUri
        requestBuilder.N = true
        (requestBuilder.d() as k.i.a.g<*>).O(view.findViewById<ImageView>(R.id.image))

        // A tap anywhere on the root layout goes to PlayButtonClickListener, not just a tap on the
        // play button.
        view.findViewById<CoordinatorLayout>(R.id.rootLayout)
            .setOnClickListener(PlayButtonClickListener(this))

        val mediaSource =
        buildMediaSource(previewResponse?.audioUri)
        player.G(mediaSource)
        player.b(true)
        // Register the playback listener
        player.Q()
        player.c.h.add(PreviewPlayerListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but hold no "object" entry, or one of another type, this cast
            // throws instead of leaving the field null.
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

    fun buildMediaSource(uri: Uri?): k.m.a.b.q0.q {
        val dataSourceFactory = k.m.a.b.u0.q(activity, resources.getString(R.string.app_name))
        return k.m.a.b.q0.o(
            uri,
            dataSourceFactory,
            k.m.a.b.n0.e(),
            k.m.a.b.u0.t(),
            null,
            1048576, null, null
        )
    }
}
