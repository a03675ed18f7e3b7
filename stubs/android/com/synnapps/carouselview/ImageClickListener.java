// Stand-in for com.synnapps:carouselview's ImageClickListener (the library is not served): a tap on a page.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
