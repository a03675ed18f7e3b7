/*
 * Runs the story image editing screen: it inflates the preview layout, copies sticker categories
 * from the view model as they arrive, shows the swipe tutorial until it is dismissed, and adds
 * chosen stickers and emoji to the photo editor. Helper methods switch between the normal and
 * in-progress editing layouts, format byte counts, and briefly show the filter label. photoEditor
 * is lateinit and must be assigned before any sticker, emoji or text is added. The label hide is
 * posted to a Handler and removed again when the view is destroyed.
 */
package app.story

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.dialog.FullScreenDialog
import app.share.BaseProgressFragment
import app.share.setVisible
import app.story.editor.StickerEmojiAdapter
import k.a.a.stickers.model.LocalNewFilterResponse
import k.a.a.stickers.model.StickerCategoryResult
import app.util.AppPrefs
import com.lordeza.app.R
import com.lordeza.app.story.StoryViewModel
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_story_image_preview.*
import ja.burhanrashid52.photoeditor.PhotoEditor

/**
 * Implements the sticker and emoji listener so the picker adapter can hand selections back to this
 * fragment.
 */
class StoryImagePreviewFragment : BaseProgressFragment(),
    StickerEmojiAdapter.StickerEmojiListener {

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and posted tasks
     * run there.
     */
    private val handler = Handler()
    private val storyViewModel: StoryViewModel by viewModels()
    /**
     * Reads filterText through the synthetic view lookup, so it may run only while the view
     * exists; onDestroyView removes any pending run.
     */
    private val hideFilterTextTask = Runnable {
        val fadeOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out_fast)
        filterText.startAnimation(fadeOutAnimation)
        filterText.visibility = View.GONE
    }

    /**
     * Built once on first access and then reused: sixteen label and drawable pairs in a fixed
     * order.
     */
    val filters: List<LocalNewFilterResponse> by lazy {
        listOf(
            LocalNewFilterResponse("असली", R.drawable.filter_2),
            LocalNewFilterResponse("अमृतसर", R.drawable.filter_1),
            LocalNewFilterResponse("कोलकाता", R.drawable.filter_3),
            LocalNewFilterResponse("गांधीनगर", R.drawable.filter_4),
            LocalNewFilterResponse("गुवाहाटी", R.drawable.filter_5),
            LocalNewFilterResponse("गोवा", R.drawable.filter_6),
            LocalNewFilterResponse("जयपुर", R.drawable.filter_7),
            LocalNewFilterResponse("जोधपुर", R.drawable.filter_8),
            LocalNewFilterResponse("नागपुर", R.drawable.filter_9),
            LocalNewFilterResponse("पटना", R.drawable.filter_10),
            LocalNewFilterResponse("पुणे", R.drawable.filter_11),
            LocalNewFilterResponse("मैसूर", R.drawable.filter_12),
            LocalNewFilterResponse("रायपुर", R.drawable.filter_13),
            LocalNewFilterResponse("लुधियाना", R.drawable.filter_14),
            LocalNewFilterResponse("शिलांग", R.drawable.filter_15),
            LocalNewFilterResponse("श्रीनगर", R.drawable.filter_16),
        )
    }

    /**
     * Empty until the first emission, then replaced by a mutable copy of each emitted list, so
     * changes here leave the view model's list untouched.
     */
    var stickerCategories: MutableList<StickerCategoryResult> = ArrayList()
    /**
     * When null, choosing a sticker or emoji still adds it but closes nothing.
     */
    var dialog: FullScreenDialog? = null

    var audioUri: Uri? = null
    /** The editor's picture as written for the upload, set by PostClickListener. */
    var thumbnailUri: Uri? = null
    var originalUri: Uri? = null
    var sourceBitmap: Bitmap? = null
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so the sticker,
     * emoji and text callbacks all need it set first.
     */
    lateinit var photoEditor: PhotoEditor

    var filterIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_image_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the view lifecycle, so the observer is dropped in onDestroyView and a new one
        // is registered on the next onViewCreated.
        storyViewModel.categories.observe(viewLifecycleOwner, { list ->

            stickerCategories = list.toMutableList()
        })

        // The fetch comes after the observer is registered, so its result is copied into
        // stickerCategories whenever it arrives.
        storyViewModel.fetchStickerCategories()

        // A missing key counts as true, so the tutorial shows until SwipeTutorialClickListener
        // stores false.
        if (AppPrefs.prefs.getBoolean("filter_swipe_tutorial", true)) {
            swipeView.setVisible()
            swipeView.setOnClickListener(SwipeTutorialClickListener(this))
        }
    }


    override fun onDestroyView() {
        // A label hide still pending would run on the view that is gone.
        handler.removeCallbacks(hideFilterTextTask)
        super.onDestroyView()
    }

    /**
     * Unlike the emoji path, brush drawing mode is left as it is before the image is added.
     */
    override fun onStickerSelected(bitmap: Bitmap) {
        photoEditor.addImage(bitmap)
        dialog?.dismiss()
    }

    override fun onEmojiSelected(unicode: String) {
        photoEditor.setBrushDrawingMode(false)
        photoEditor.addEmoji(unicode)
        dialog?.dismiss()
    }


    /**
     * The two states mirror each other: true shows the in-progress layout and color picker and
     * hides the normal layout, post button and close icon, while false does the reverse.
     */
    fun updateEditingViews(isEditingInProgress: Boolean) {
        storyEditingLayout.visibility = if (!isEditingInProgress) View.VISIBLE else View.GONE
        storyEditingInProgressLayout.visibility = if (isEditingInProgress) View.VISIBLE else View.GONE
        colorPickerRecyclerView.visibility = if (isEditingInProgress) View.VISIBLE else View.GONE
        postButton.visibility = if (!isEditingInProgress) View.VISIBLE else View.GONE
        closeImageView.visibility = if (!isEditingInProgress) View.VISIBLE else View.GONE
    }

    /**
     * The unit is the floor of log base 1024 of the size. For example, 500 gives 0 and "500 B",
     * and 1536 gives 1.058, floored to 1, so 1536 / 1024 = 1.5 and the result is "1.5 KB". Zero or
     * negative sizes return "0" with no unit before the logarithm is taken.
     */
    fun formatSize(fileSize: Long): String {
        if (fileSize <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(fileSize.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
            fileSize / Math.pow(
                1024.0,
                digitGroups.toDouble()
            )
        ) + " " + units[digitGroups]
    }

    /**
     * The pending hide is cancelled before the label is shown again, so rapid calls restart the
     * one-second timer instead of hiding the label early.
     */
    fun showFilterText() {
        filterText.visibility = View.GONE
        handler.removeCallbacks(hideFilterTextTask)
        filterText.visibility = View.VISIBLE
        val fadeInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in_fast)
        filterText.startAnimation(fadeInAnimation)
        handler.postDelayed(hideFilterTextTask, 1000L)
    }

}
