/*
 * Shows one page of a sticker picker as a four-column grid, holding either one category's stickers
 * or emoji built from a string resource. The arguments choose the mode. An empty flag launches a
 * fetch on this page's StoryViewModel and redraws the grid through StickerListObserver whenever
 * its stickers change. Any other flag builds the emoji list at once. The grid's adapter reports
 * taps to this fragment, which forwards them to its listener: the one the pager set, or else the
 * parent fragment.
 */
package k.a.a.stickers.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.share.BaseProgressFragment
import app.share.setGone
import app.story.editor.StickerEmojiAdapter
import app.story.fetchStickers
import k.a.a.stickers.model.EmojiResult
import k.a.a.stickers.model.ResultItem
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.story.StoryViewModel
import kotlinx.coroutines.launch

class StickerListFragment : BaseProgressFragment(), StickerEmojiAdapter.StickerEmojiListener {

    /**
     * viewModels() scopes the model to this fragment, so each page fetches into its own instance.
     */
    private val viewModel: StoryViewModel by viewModels()

    private var categoryId: Int = 0

    var listener: StickerEmojiAdapter.StickerEmojiListener? = null

    private var flag: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A page the fragment manager restores (after a rotation) is not made by the pager's
        // adapter, so it takes the fragment it sits in, the editor, as its listener.
        if (listener == null) listener = parentFragment as? StickerEmojiAdapter.StickerEmojiListener

        arguments?.let {
            categoryId = it.getInt("category_id")
            // A missing or null flag becomes empty, which selects the category path; a missing
            // category_id reads as 0.
            flag = it.getString("flag") ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (flag.isEmpty()) {
            val stickerCategoryId = categoryId.toString()
            viewModel.viewModelScope.launch {
                viewModel.fetchStickers(stickerCategoryId)
            }
            // The observer is tied to the view's lifecycle, so showStickers runs only while
            // requireView succeeds.
            viewModel.stickers.observe(viewLifecycleOwner, StickerListObserver(this))
        } else {
            val context = requireContext()
            val emojiList = ArrayList<String>()
            val emojiCodes = context.resources.getStringArray(R.array.photo_editor_emoji)
            Log.d("PhotoEditor", "getEmojis: " + emojiCodes.size)
            for (emojiCode in emojiCodes) {
                Log.d("PhotoEditor", "getEmojis: $emojiCode")
                var emoji = ""
                // Skips the two-character prefix and parses the rest as a hex code point;
                // entries that fail to parse stay empty.
                try {
                    // A code point above 0xFFFF, such as 0x1F600, gives a two-char surrogate pair.
                    emoji = String(Character.toChars(emojiCode.substring(2).toInt(16)))
                } catch (e: NumberFormatException) {
                }
                // Empty strings are still added, so the list keeps one entry per array item.
                emojiList.add(emoji)
            }
            showStickers(emojiList.map { EmojiResult(it) })
        }
    }

    /**
     * The grid adapter calls this; the tap goes to the outer listener and is dropped if none is
     * set.
     */
    override fun onEmojiSelected(unicode: String) {
        listener?.onEmojiSelected(unicode)
    }

    override fun onStickerSelected(bitmap: Bitmap) {
        listener?.onStickerSelected(bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_individual_sticker, container, false)
    }

    /**
     * Each call builds a fresh adapter that replaces the previous grid, then hides the loading
     * animation.
     */
    fun showStickers(stickers: List<ResultItem>) {
        val adapter = StickerEmojiAdapter(stickers.toMutableList(), this)
        val rvSticker = requireView().findViewById<RecyclerView>(R.id.stickersRecyclerView)
        rvSticker.layoutManager = androidx.recyclerview.widget.GridLayoutManager(rvSticker.context, 4)
        rvSticker.adapter = adapter

        requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
