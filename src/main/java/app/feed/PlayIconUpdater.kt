/*
 * Starts or pauses playback of a feed item's media on the shared player of the holder's adapter.
 * Pausing only clears playWhenReady. Starting prepares and plays the item's media, resets the
 * previously remembered play icon, and then remembers this item's icon in the adapter.
 */
package app.feed

import android.net.Uri
import android.widget.ImageView
import app.follow.di.PreviewResponse
import com.bumptech.glide.Glide
import com.lordeza.app.R

class PlayIconUpdater(val holder: FeedAdapter.FirstFollowViewHolder):
    Function3<PreviewResponse, Boolean, ImageView, Unit> {

    override fun invoke(item: PreviewResponse, isPlaying: Boolean, playIcon: ImageView){
            if (isPlaying) {
                    holder.adapter.player.playWhenReady = false
            } else {
                    // Each start builds and prepares a new media source from the item's media
                    // string before playing.
                    holder.adapter.player.prepare(FeedAdapter.createMediaSource(holder.adapter, Uri.parse(item.media)))
                    holder.adapter.player.playWhenReady = true
                    item.isPlaying = true
                    // restore the play icon on the previously playing item
                    holder.adapter.thumbnailView?.apply {
                            Glide.with(holder.itemView)
                                    .load(R.drawable.ic_play_first_follow)
                                    .into(holder.adapter.thumbnailView!!)
                    }
                    // The next start resets this icon. The first start finds thumbnailView null
                    // and skips the reset.
                    holder.adapter.thumbnailView = playIcon
            }
    }
}
