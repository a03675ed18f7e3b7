/*
 * Shows the list of friends the user referred, fed page by page from CoinViewModel. onViewCreated
 * sets up the list, the back button and the intro text, subscribes to the referral data and error
 * streams, and then starts the first load. Reaching the end of the list asks for more while
 * referrals remain. Tapping a friend opens that user's profile, and follow toggles go to
 * FollowViewModel.
 */
package referral.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.coin.CoinViewModel
import app.follow.adapter.FriendsAdapter
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.profile.activity.ProfileActivity
import app.share.BaseProgressFragment
import app.share.setGone

class ReferralFriendsFragment : BaseProgressFragment(), FriendsAdapter.FriendActionListener {


    /**
     * Created once per fragment instance, so the adapter outlives any single view; each new view
     * empties it and loads the list afresh.
     */
    private val adapter by lazy {
        FriendsAdapter(mutableListOf(), this)
    }

    private val coinViewModel: CoinViewModel by viewModels()
    private val followViewModel: FollowViewModel by viewModels()

    /**
     * Intro text taken from the fragment arguments; it stays empty when there are no arguments or
     * no such key.
     */
    private var referredText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            referredText = it.getString("referred_friend_text") ?: ""
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_referral_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = requireView().findViewById<RecyclerView>(R.id.friendsRecyclerView)
        rv.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        adapter.items.clear()
        rv.adapter = adapter
        adapter.setOnPageEndListener {
            // Request the next page only while more referrals are available
            if (coinViewModel.hasMoreReferrals) {
                coinViewModel.loadMoreReferrals()
            }
        }

        val text = requireView().findViewById<TextView>(R.id.referText)
        text.text = referredText

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Each emission is appended rather than replacing the list, so successive pages build up;
        // observing with viewLifecycleOwner drops the subscription when the view is destroyed.
        coinViewModel.referralsLiveData.observe(viewLifecycleOwner) { value ->
            adapter.items.addAll(value)
            adapter.notifyDataSetChanged()
            // The spinner is hidden whenever any page arrives, whether it is the first page or a
            // later one.
            val progress = requireView().findViewById<LottieAnimationView>(R.id.progress)
            progress.setGone()
        }

        // Any referralsError signal is handled as a failure: the spinner is hidden and the network
        // error is shown.
        coinViewModel.referralsErrorLiveData.observe(viewLifecycleOwner) { _ ->
            val progress = requireView().findViewById<LottieAnimationView>(R.id.progress)
            progress.setGone()
            showNetworkError()
        }
        // Starts the first page load once the list, the listeners and both observers are in place.
        coinViewModel.loadFriendsReferred()

    }


    override fun onFollow(userId: String, isFollow: Boolean) {
        // Referred friends are users: follow type 1.
        followViewModel.followOrUnfollow(1, userId, isFollow)
    }

    /**
     * Opens the profile of the tapped friend in a new activity, using the id passed in by the
     * adapter.
     */
    override fun onFriendClicked(id: String) {
        startActivity(ProfileActivity.createIntent(requireContext(), id))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
