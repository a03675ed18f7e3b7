package app.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.share.BaseProgressFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lordeza.app.R

/**
 * Followers or following of one user, opened from the profile page with "title", "type" and
 * "user_id": a title bar over a ViewPager2 of ProfilePagerAdapter (followers: one page of users;
 * following: users and channels).
 */
class UserListContainerFragment : BaseProgressFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_user_list_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.titleText).text = args.getString("title")
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        val pager = view.findViewById<ViewPager2>(R.id.userListViewPager)
        pager.adapter = ProfilePagerAdapter(requireActivity(), args.getString("type"), args.getString("user_id"))
        val tabs = view.findViewById<TabLayout>(R.id.userListTabs)
        TabLayoutMediator(tabs, pager) { tab, position ->
            tab.text = if (position == 0) "Users" else "Channels"
        }.attach()
        // A single page (followers) needs no tabs.
        if (pager.adapter!!.itemCount < 2) tabs.visibility = View.GONE
    }
}
