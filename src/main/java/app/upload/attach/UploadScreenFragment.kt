/*
 * Last screen before posting. It shows the picked image, a caption field, a category grid and an
 * optional audio player. onCreate reads the audio uri. onViewCreated builds the category adapter,
 * preselects the activity's category, starts the category load, wires clicks and creates a
 * MediaPlayer only when audio opens. onDestroyView releases the player. Its listener objects
 * receive the fragment itself, so its public fields carry the state they share.
 */
package app.upload.attach

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.BaseOtpFragment
import app.share.formatDuration
import app.share.setGone
import com.bumptech.glide.Glide
import com.lordeza.app.R
import com.lordeza.app.upload.UploadActivity
import unnamed.PostClickListener

class UploadScreenFragment : BaseOtpFragment() {
    var imageUri: Uri? = null
    var imageBitmap: Bitmap? = null
    lateinit var adapter: CategoryAdapter
    var audioUri: Uri? = null
    var categoryId: String = ""
    var caption: String = ""
    var note: String = ""
    lateinit var mediaPlayer: MediaPlayer
    /**
     * loadMoreCategoriesIfReady consumes this flag.
     */
    var uploadPending = false
    /** The picked category's name, shown as a hashtag in the preview. */
    var categoryName = ""
    /** True while another page of categories can be loaded from [nextPageUrl]. */
    var isLoading = false
    var nextPageUrl = ""

    /**
     * Runs LoadMoreAction only when all three hold: the activity has a non-empty categoryId, an
     * adapter row is selected, and uploadPending is set.
     */
    fun loadMoreCategoriesIfReady(fragment: UploadScreenFragment) {
        val activity = fragment.activity
        if (activity is UploadActivity) {
            if (activity.categoryId.isNotEmpty()) {
                if (fragment.adapter.selectedPosition != -1 && fragment.uploadPending) {
                    // The flag is cleared before launching, so one pending request starts at most
                    // one load.
                    fragment.uploadPending = false
                    // launchWhenCreated holds the block until the lifecycle reaches at least
                    // CREATED.
                    fragment.lifecycleScope.launchWhenCreated {
                        LoadMoreAction(fragment).invoke()
                    }
                }
            }
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. The target defaults to this
     * fragment.
     */
    fun updatePlayPauseIcon(isPlaying: Boolean, fragment: UploadScreenFragment = this) {
        if (isPlaying)
            Glide.with(fragment).load(R.drawable.ic_pause_feed).into(fragment.requireView()
                .findViewById<ImageView>(R.id.playPauseIcon))
        else Glide.with(fragment).load(R.drawable.ic_play_feed).into(
            fragment.requireView()
                .findViewById<ImageView>(R.id.playPauseIcon)
        )
    }

    /**
     * Retries by tapping the post button in code, so a retry follows the same path as the user's
     * press.
     */
    override fun retryVerification() {
        requireView().findViewById<Button>(R.id.postButton).callOnClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textOnImageContainer = requireView().findViewById<ConstraintLayout>(R.id.textOnImageContainer)
        textOnImageContainer.setGone()
        // The preview image comes from imageBitmap, not imageUri.
        Glide.with(this).load(imageBitmap).into(
            requireView()
                .findViewById<ImageView>(R.id.imageView)
        )

        val captionEditText = requireView().findViewById<EditText>(R.id.captionEditText)
        captionEditText.addTextChangedListener(CharacterCountWatcher(this))
        // adapter is lateinit. loadMoreCategoriesIfReady reads it, so calling that before this line
        // throws UninitializedPropertyAccessException.
        adapter = CategoryAdapter(mutableListOf(), SelectedCategoryHandler(this))

        val categoryRecyclerView = requireView().findViewById<RecyclerView>(R.id.attachCategoryRecyclerView)
        with(categoryRecyclerView) {
            adapter = this@UploadScreenFragment.adapter
            // Four columns, scrolling vertically.
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        }

        // Reaching the end of the list triggers LoadMoreAction for the next page.
        adapter.setOnPageEndListener(LoadMoreAction(this))

        (activity as? UploadActivity)?.let {
            // The activity's id feeds the adapter's preselection and this.categoryId. Under any
            // other host, categoryId stays empty and no row is preselected.
            val categoryId = it.categoryId
            adapter.setSelectedCategoryId(categoryId)
            this.categoryId = categoryId
        }

        lifecycleScope.launchWhenCreated {
            getAllCategories()
        }

        // Codes 0, 1 and 2 tell PostClickListener which control was tapped: the image container,
        // the post button or the back button.
        requireView().findViewById<ConstraintLayout>(R.id.imageViewContainer).setOnClickListener(PostClickListener(0, this))
        requireView().findViewById<Button>(R.id.postButton).setOnClickListener(PostClickListener(1, this))
        // The safe call allows a layout without a back button.
        requireView().findViewById<ImageView>(R.id.backButton)?.setOnClickListener(PostClickListener(2, this))
        // Without a uri, or with audio that does not open, the screen is left without its player.
        mediaPlayer = audioUri?.let { MediaPlayer.create(requireContext(), it) } ?: return
        // The duration is in milliseconds and is cut to whole seconds. Example: 95,400 ms gives
        // 95, which goes to formatDuration.
        requireView().findViewById<TextView>(R.id.durationText).text = formatDuration((mediaPlayer.duration / 1000).toLong())

        // Fetches the pause icon into Glide's cache early, so the first swap to it need not wait
        // for loading.
        Glide.with(this).download(R.drawable.ic_pause_feed).preload()

        requireView().findViewById<ImageView>(R.id.playPauseIcon).setOnClickListener(UploadScreenPlayPauseListener(this))
        // The seek bar counts whole seconds, matching the duration text; 95,400 ms gives a max of
        // 95.
        requireView().findViewById<SeekBar>(R.id.seekBar).max = mediaPlayer.duration / 1000
        requireView().findViewById<SeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(PlaybackSeekListener(this)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player belongs to this view; the next view creates its own.
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // This is read here, before any view exists, so audioUri is set by the time
            // onViewCreated decides whether to build the player.
            audioUri = getParcelable("uri")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upload_screen, container, false)
    }

    companion object {
        const val initialIndex = 0
    }
}
