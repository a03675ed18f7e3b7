package app.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.follow.di.getFollowersListCoroutine
import app.follow.di.getMoreFollowersCoroutine
import app.search.UserListAdapter
import app.share.BaseProgressFragment
import app.share.setVisible
import app.util.RxBus
import com.lordeza.app.R
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.userlist.UserListViewModel
import kotlinx.coroutines.launch

/**
 * One user's followers ("type_followers"), followed users ("type_following") or, for "search",
 * the top users and then the results of loadUsers, as shown by app.follow.ProfilePagerAdapter and
 * SearchFragment: rows come from FollowListObserver or SearchResultsObserver, follow changes made
 * anywhere come in through FollowUpdateObserver.
 */
class UserListFragment : BaseProgressFragment(), UserListAdapter.UserActionListener {

    companion object {
        fun newInstance(type: String, userId: String?, typeId: Int) = UserListFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
                putString("user_id", userId)
                putInt("type_id", typeId)
            }
        }
    }

    lateinit var followAdapter: UserListAdapter
    var type = ""
    private var userId = ""
    private var typeId = 1

    val followViewModel: FollowViewModel by viewModels()
    val userListViewModel: UserListViewModel by viewModels()

    /**
     * True once loadUsers ran, so page ends then ask for more search results instead of more top
     * users.
     */
    private var searching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString("type") ?: ""
            userId = it.getString("user_id") ?: ""
            typeId = it.getInt("type_id", 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_user_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        followAdapter = UserListAdapter(mutableListOf(), this)
        view.findViewById<RecyclerView>(R.id.followListRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = followAdapter
        }

        // Each page is asked for once; hasMore is cleared while a request runs.
        followAdapter.setOnPageEndListener {
            if (type == "search") {
                if (searching && userListViewModel.hasMore) {
                    userListViewModel.hasMore = false
                    userListViewModel.viewModelScope.launch { searchMoreUserCoroutine(userListViewModel) }
                } else if (!searching && userListViewModel.hasNextPage) {
                    userListViewModel.hasNextPage = false
                    userListViewModel.viewModelScope.launch { getMoreTopUsersCoroutine(userListViewModel) }
                }
            } else if (followViewModel.hasMore) {
                if (type == "type_followers") {
                    followViewModel.hasMore = false
                    followViewModel.viewModelScope.launch { getMoreFollowersCoroutine(followViewModel) }
                } else {
                    followViewModel.getMoreFollowingList()
                }
            }
        }

        view.findViewById<ProgressBar>(R.id.progressBar).setVisible()
        if (type == "search") {
            userListViewModel.viewModelScope.launch { getTopUsersCoroutine(userListViewModel) }
        } else if (type == "type_followers") {
            followViewModel.viewModelScope.launch { getFollowersListCoroutine(followViewModel, userId) }
        } else {
            followViewModel.getFollowingList(typeId, userId)
        }

        followViewModel.followers.observe(viewLifecycleOwner, FollowListObserver(this))
        userListViewModel.results.observe(viewLifecycleOwner, SearchResultsObserver(this))
        userListViewModel.searchResults.observe(viewLifecycleOwner, SearchResultsObserver(this))
        disposables.add(RxBus.toggleEvents.subscribe(FollowUpdateObserver(this)))
    }

    /**
     * Starts a new search for query; SearchClickListener has already emptied the rows. From now on
     * only the search's pages fill the list: a top-users page that arrives late is not shown.
     */
    fun loadUsers(query: String) {
        searching = true
        userListViewModel.results.removeObservers(viewLifecycleOwner)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisible()
        userListViewModel.viewModelScope.launch {
            searchUserCoroutine(userListViewModel, mapOf("query" to query))
        }
    }

    override fun onUserClicked(userId: String) {
        startActivity(ProfileActivity.createIntent(requireContext(), userId))
    }

    /**
     * Every row here is a user, so the follow is of type 1 (a user), whatever list this is.
     */
    override fun onFollowChanged(userId: String, isFollowed: Boolean) {
        followViewModel.followOrUnfollow(1, userId, isFollowed)
    }
}

/**
 * The adapter of the list, as the observers read it.
 */
fun getFollowAdapter(fragment: UserListFragment): UserListAdapter = fragment.followAdapter
