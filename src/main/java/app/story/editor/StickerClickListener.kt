/*
 * Handles a tap on a sticker tile by fetching the sticker's media again as a Bitmap through Glide,
 * then handing the bitmap to the adapter's listener once it is ready.
 */
package app.story.editor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import k.a.a.stickers.model.StickerResult

class StickerClickListener(
        private val adapter: StickerEmojiAdapter,
        private val holder: StickerEmojiAdapter.StickerViewHolder,
        private val sticker: StickerResult
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.stickerImage.invalidate()
        // Glide.with(itemView) ties the request to that view's lifecycle, and the no-argument
        // CustomTarget requests the original image size rather than the tile's size.
        Glide.with(holder.itemView)
                .asBitmap()
                .load(sticker.media)
                .into(
                        object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                            ) {
                                adapter.listener.onStickerSelected(resource)
                            }

                            // This target keeps no reference to the bitmap, so there is nothing to
                            // release here.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        }
                )
    }
}
