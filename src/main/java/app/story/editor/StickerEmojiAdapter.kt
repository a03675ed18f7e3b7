/*
 * Shows one mixed list of stickers and emoji, choosing a layout for each item by its runtime type.
 * Sticker tiles show their media through Glide, and when one is tapped, StickerClickListener
 * delivers a Bitmap to listener. Emoji tiles show the emoji text, and EmojiClickListener delivers
 * that text. The host supplies listener and receives both kinds of selection through it.
 */
package app.story.editor

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.share.PaginatedAdapter
import k.a.a.stickers.model.EmojiResult
import k.a.a.stickers.model.ResultItem
import k.a.a.stickers.model.StickerResult

class StickerEmojiAdapter(
    private val items: List<ResultItem>,
    val listener: StickerEmojiListener
) : PaginatedAdapter() {

    /**
     * Implemented by the host screen, which receives stickers as decoded bitmaps and emoji as
     * their text.
     */
    interface StickerEmojiListener {
        fun onStickerSelected(stickerBitmap: Bitmap)
        fun onEmojiSelected(emojiUnicode: String)
    }

    private val STICKER_VIEW_TYPE = 1
    private val EMOJI_VIEW_TYPE = 2

    /**
     * Unlike ColorPickerAdapter, this adapter adds no loading row to the count.
     */
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a StickerResult is treated as an emoji, so the list must hold only
        // StickerResult and EmojiResult items; anything else fails the cast in onBindViewHolder.
        return if (items[position] is StickerResult) STICKER_VIEW_TYPE else EMOJI_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == STICKER_VIEW_TYPE) {
            val view = inflateView(R.layout.item_sticker, parent)
            StickerViewHolder(view)
        } else {
            val view = inflateView(R.layout.item_emoji, parent)
            EmojiViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StickerViewHolder) {
            val item = items[position] as StickerResult
            Glide.with(holder.itemView)
                    .load(item.media)
                    .placeholder(R.drawable.ic_sticker_placeholder)
                    .into(holder.stickerImage)
            holder.itemView.setOnClickListener(StickerClickListener(this, holder, item))
        } else if (holder is EmojiViewHolder) {
            val item = items[position] as EmojiResult
            holder.emojiText.text = item.emoji
            holder.itemView.setOnClickListener(EmojiClickListener(this, holder, item.emoji))
        }
    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickerImage: ImageView = itemView.findViewById(R.id.imgSticker)
    }

    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emojiText: TextView = itemView.findViewById(R.id.emojiTextView)
    }
}
