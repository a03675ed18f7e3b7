/*
 * Hosts a RecyclerView of followed users or channels, backed by ChannelFollowAdapter and two view
 * models. onViewCreated creates the adapter, requests the first page of the following list for the
 * argument user id, and subscribes observers that append results to the adapter. Reaching the end
 * of a page asks for more only while followViewModel reports hasMore. The adapter must be assigned
 * before the observers are attached, because both observers read the lateinit
 * channelFollowAdapter.
 */
package app.follow.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.podcast.IndividualPodcastActivity
import app.share.BaseProgressFragment
import app.share.setVisible
import com.lordeza.app.userlist.UserListViewModel

// ---------------------- Fragment ----------------------

class UserListFragment : BaseProgressFragment(), ChannelFollowAdapter.FollowActionListener {

    internal lateinit var channelFollowAdapter: ChannelFollowAdapter

    private val userListViewModel: UserListViewModel by viewModels()
    internal val followViewModel: FollowViewModel by viewModels()

    /**
     * When the argument is missing this becomes null, and getFollowingList then receives an empty
     * string.
     */
    private var userId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("type")
            userId = it.getString("user_id")
            it.getInt("layout_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new view gets a fresh, empty adapter, so rows from an earlier view are not carried
        // over.
        channelFollowAdapter = ChannelFollowAdapter(mutableListOf(), this)
        view.findViewById<RecyclerView>(R.id.followListRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = channelFollowAdapter
        }

        channelFollowAdapter.setOnPageEndListener {
            if (followViewModel.hasMore) {
                followViewModel.getMoreFollowingList()
            }
        }

        view.findViewById<ProgressBar>(R.id.progressBar)?.setVisible()
        followViewModel.getFollowingList(0, userId ?: "")

        // The observers are bound to viewLifecycleOwner, so they stop after the view is destroyed
        // and never call requireView without a view.
        userListViewModel.results.observe(viewLifecycleOwner, UserListObserver(this))
        followViewModel.followers.observe(viewLifecycleOwner, FollowListObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUserClick(userId: String) {
        val intent = Intent(requireContext(), IndividualPodcastActivity::class.java)
        intent.putExtra("id", userId)
        startActivity(intent)
    }

    override fun onFollowChanged(id: String, follow: Boolean) {
        // The follow flag sets the direction of the change; the leading 0 is passed unchanged.
        followViewModel.followOrUnfollow(0, id, follow)
    }
}
