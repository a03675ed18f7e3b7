/*
 * Keeps the two feed labels of the home fragment in step with the pager. Page 0 makes the
 * "following" label bold, and any other position makes the "for you" label bold; the other label
 * is set to regular.
 */
package app.home

import androidx.viewpager2.widget.ViewPager2
import kotlinx.android.synthetic.main.fragment_home.*

class FeedPageChangeListener(private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                fragment.applyBoldStyle(fragment.followingTextView)
                fragment.applyRegularStyle(fragment.forYouTextView)
            } else {
                fragment.applyRegularStyle(fragment.followingTextView)
                fragment.applyBoldStyle(fragment.forYouTextView)
            }
        }
    }
