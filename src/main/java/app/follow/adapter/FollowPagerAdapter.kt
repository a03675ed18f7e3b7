/*
 * Supplies three tabs, each a CoinTaskListFragment built with its own index 0, 1 or 2, and a fixed
 * title for each tab.
 */
package app.follow.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.coin.CoinTaskListFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state, and
 * the other pages stay started.
 */
@SuppressLint("WrongConstant")
class FollowPagerAdapter constructor(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(
                fragmentManager, FragmentPagerAdapter
                .BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
    override fun getItem(position: Int): Fragment {
        // Any position past 1 falls through to the third tab's fragment, index 2.
        return when (position) {
            0 -> CoinTaskListFragment.newInstance(0)
            1 -> CoinTaskListFragment.newInstance(1)
            else -> CoinTaskListFragment.newInstance(2)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "प्रतिदिन"
            1 -> "बम्पर"
            else -> "एक बार"
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
