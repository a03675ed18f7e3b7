/*
 * Supplies the two profile tabs to a ViewPager2: position 0 is the user's posts (flag 0), and any
 * other position is the liked tab (flag 1). The fields keep the fragment last created for each
 * tab, so a recreated page replaces the old reference.
 */
package app.profile.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ProfilePagerAdapter(fragmentActivity: FragmentActivity, private val userId: String) :
        FragmentStateAdapter(fragmentActivity) {

    var firstFragment: ProfileFragment? = null
    var secondFragment: ProfileFragment? = null
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                firstFragment = ProfileFragment.newInstance(0, userId)
                firstFragment!!
            }
            else -> {
                secondFragment = ProfileFragment.newInstance(1, userId)
                secondFragment!!
            }
        }
    }
}
