package app.feed

import android.view.View

class ItemClickListener(private val holder: FeedAdapter.BannerViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Passes the whole items list together with the holder's position, not a single item.
        holder.adapter.listener.onTileClicked(holder.adapter.items, holder.adapterPosition)
    }
}
