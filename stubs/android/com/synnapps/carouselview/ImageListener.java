// Stand-in for com.synnapps:carouselview's ImageListener (the library is not served): fills the page's ImageView.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
