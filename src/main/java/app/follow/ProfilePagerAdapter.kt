/*
 * Supplies the pages of a ViewPager2: page 0 is a UserListFragment built through its newInstance
 * factory, and page 1 is an app.follow.list.UserListFragment configured through a Bundle of type,
 * user id and container id. A null type becomes an empty string in both fragments.
 */
package app.follow

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lordeza.app.R

@SuppressLint("WrongConstant")
class ProfilePagerAdapter(fragmentActivity: FragmentActivity, private val type: String?, private val userId: String?) :
    FragmentStateAdapter(fragmentActivity) {

    private var followersFragment: UserListFragment? = null
    private var userListFragment: app.follow.list.UserListFragment? = null

    /**
     * Only the exact type "type_followers" gives one page, so the second fragment is never created
     * for it; any other type, null included, gives two pages.
     */
    override fun getItemCount(): Int = if (type == "type_followers") 1 else 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> UserListFragment.newInstance(type ?: "", userId, 1).also { followersFragment = it }
            else -> app.follow.list.UserListFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type ?: "")
                    putString("user_id", userId)
                    putInt("layout_id", R.id.profileContainer)
                }
            }.also { userListFragment = it }
        }
    }
}
