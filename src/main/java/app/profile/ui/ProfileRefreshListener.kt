/*
 * On swipe-to-refresh, this hides the keyboard, reloads the profile through the fragment and then
 * refreshes whichever pager page is showing.
 */
package app.profile.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.profile.ui2.ProfilePagerAdapter
import app.share.hideKeyboardFromFragment
import com.lordeza.app.R

class ProfileRefreshListener(private val fragment: ProfileFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.hideKeyboardFromFragment()

        fragment.loadProfile()

        val viewPagerAdapter = fragment.requireView().findViewById<ViewPager2>(
            R.id.profileViewPager
        ).adapter as ProfilePagerAdapter

        if (fragment.requireView().findViewById<ViewPager2>(
                R.id.profileViewPager
            ).currentItem == 0
        ) {
            // Item 0 maps to the adapter's firstFragment and every other item to secondFragment.
            // The !! throws if that page's fragment was never set.
            viewPagerAdapter.firstFragment!!.refresh()
        } else {
            viewPagerAdapter.secondFragment!!.refresh()
        }

    }

}
