/*
 * Page change listener whose three callbacks do nothing, so registering it leaves paging
 * unchanged.
 */
package app.coin

import androidx.viewpager.widget.ViewPager

class EmptyPageChangeListener: ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
}
