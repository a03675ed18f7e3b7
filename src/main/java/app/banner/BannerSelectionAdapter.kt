/*
 * Shows a paged list of cover banners with a trailing progress row, and tracks one selected
 * banner. The loading flag adds or removes the progress row at index banners.size, and
 * getItemCount and getItemViewType read that same flag. onCreateViewHolder turns the view type
 * into a holder. A click hands the banner to onItemClick, then rebinds the old and new rows so the
 * overlay moves to the new choice.
 */
package app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.lordeza.app.R
import app.follow2.CoverItemResult
import app.share.PaginatedAdapter
import app.share.dpToPx
import app.share.setGone
import app.share.setVisible
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Rows are bound by index into this list, so its contents must match what the adapter has
 * announced through notify calls.
 */
class BannerSelectionAdapter(val banners: MutableList<CoverItemResult>) : PaginatedAdapter() {

    /**
     * Must be assigned before the first click, since reading a lateinit property before assignment
     * throws.
     */
    lateinit var onItemClick: (banner: CoverItemResult) -> Unit
    /**
     * -1 means nothing is selected. Each bound row compares its position with selectedPosition to
     * decide whether its overlay shows, and previousPosition is the row to redraw so it drops its
     * overlay.
     */
    private var selectedPosition = -1
    private var previousPosition = -1

    /**
     * The progress row after the banners comes and goes with this flag; the list is told of it as
     * an insert or a removal, so the next page's insert counts from the right size.
     */
    override var loading = false
        set(value) {
            if (field == value) return
            field = value
            if (value) notifyItemInserted(banners.size) else notifyItemRemoved(banners.size)
        }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerImage: ImageView = itemView.findViewById(R.id.bannerImage)
        val overlay: FrameLayout = itemView.findViewById(R.id.overlay)
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun getItemCount(): Int {

        // While loading, the progress row is counted on top of the banners, so 10 banners give 11
        // rows.
        val progress = if (loading) 1 else 0
        return banners.size + progress
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0
            // While loading, the slot just past the last banner is the progress row, and
            // onCreateViewHolder pairs this type with ProgressViewHolder.
            position == banners.size && loading -> viewTypeItem
            else -> viewTypeProgress
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is BannerViewHolder -> {
                // Only banner holders reach this index, and they always sit below banners.size,
                // because the slot at banners.size is a progress row whenever it exists.
                val banner = banners[position]
                // The image is center-cropped and then given 5dp rounded corners on all sides,
                // with a grey placeholder while it loads.
                Glide.with(context)
                    .load(banner.media)
                    .placeholder(R.drawable.grey_bg)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCornersTransformation(dpToPx(5f),0, RoundedCornersTransformation.CornerType.ALL)
                        )
                    )
                    .into(holder.bannerImage)

                if (holder.adapterPosition == selectedPosition)
                    setVisible(holder.overlay)
                else
                    setGone(holder.overlay)

                // The banner is captured when the row is bound, but the position is read at click
                // time, so it follows any moves since binding.
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(banner)
                    selectedPosition = holder.adapterPosition

                    // Redrawing both rows moves the overlay, because bind checks each row against
                    // selectedPosition. For example, choosing row 2 and then row 5 rebinds rows 2
                    // and 5, and only row 5 matches.
                    if (previousPosition != -1) notifyItemChanged(previousPosition)

                    notifyItemChanged(selectedPosition)
                    previousPosition = holder.adapterPosition
                }

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The type returned for the loading slot builds the progress row, and every other type
        // builds a banner row.
        return when (viewType) {
            viewTypeItem -> {
                ProgressViewHolder(inflateView(R.layout.progress_layout, parent))
            }
            else -> BannerViewHolder(inflateView(R.layout.banner_selection_item_view, parent))
        }
    }
}
