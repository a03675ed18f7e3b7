/*
 * Supplies the two pages of the home pager: position 0 gets a feed fragment built with
 * is_home_feed true, and every other position gets one built with false. Each fragment is created
 * lazily once and then reused. When a fragment is handed out, the adapter registers itself as its
 * listener, so onComplete can switch the parent HomeFragment's viewPager.
 */
package app.home.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.home.HomeFeedFragment
import app.home.HomeFragment
import com.lordeza.app.R

class HomePagerAdapter(val fragment: Fragment) :
    FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle), HomeFeedFragment.Listener {
    /**
     * The lazy holders make repeated createFragment calls for a position return the same instance
     * instead of a new one.
     */
    val homeFeed = lazy {
        HomeFeedFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_home_feed", true)
            }
        }
    }
    val forYouFeed = lazy {
        HomeFeedFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_home_feed", false)
            }
        }
    }

    override fun onComplete() {
        // Does nothing when the hosting fragment is not a HomeFragment.
        val homeFragment = fragment as? HomeFragment ?: return
        val value = homeFragment.requireView().findViewById<ViewPager2>(R.id.viewPager)
        value.setCurrentItem(2, false)
    }

    override fun createFragment(position: Int): Fragment {
        return (if (position == 0) {
            homeFeed
        } else {
            forYouFeed
        }).value.apply {
            this.listener = this@HomePagerAdapter
        }
    }

    override fun getItemCount(): Int = 2
}
