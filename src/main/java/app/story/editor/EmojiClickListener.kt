/*
 * Forwards the tapped emoji's text to the adapter's StickerEmojiListener through onEmojiSelected.
 */
package app.story.editor

import android.view.View

class EmojiClickListener(
        private val adapter: StickerEmojiAdapter,
        private val holder: StickerEmojiAdapter.EmojiViewHolder,
        private val unicode: String,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listener.onEmojiSelected(unicode)
    }
}
