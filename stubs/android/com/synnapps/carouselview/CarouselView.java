// Stand-in for com.synnapps:carouselview's CarouselView (the library is not served): a horizontal pager of
// image pages, filled by an ImageListener and reporting taps to an ImageClickListener.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Only the pager is shown, unlike the library's CarouselView, which also draws page indicator dots
 * and can slide pages on a timer.
 */
public class CarouselView extends FrameLayout {
    private final ViewPager2 pager;
    private final PageAdapter pageAdapter = new PageAdapter();
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;
    private int pageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(pageAdapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        pageAdapter.notifyDataSetChanged();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pageAdapter.notifyDataSetChanged();
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(imageView) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            imageView.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.onClick(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageListener == null ? 0 : pageCount;
        }
    }
}
