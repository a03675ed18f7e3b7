/*
 * Shows a user's profile screen: the header with name, counts, pictures and follow or edit
 * controls, plus a two-page pager of posts and likes. onViewCreated reads the user id and
 * container id from the arguments, sets up the pager and click listeners, and attaches observers
 * to profileViewModel. onResume calls loadProfile, which fetches the user off the main thread and
 * delivers the result on the main thread to consumers built around that view model. bindProfile
 * fills the header and needs profileData set before onActivityResult can update the username.
 * Visibility, hidden state and the app bar offset decide playback and whether pull-to-refresh is
 * enabled.
 */
package app.profile.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.banner.BannerSelectionFragment
import k.a.a.profile.ProfileResponse
import app.profile.ui2.ProfilePagerAdapter
import app.share.BaseProgressFragment
import app.share.convertToK
import app.share.setGone
import app.share.setVisible
import app.util.AppPrefs
import com.bumptech.glide.Glide
import com.lordeza.app.R
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.home.HomeViewModel
import com.lordeza.app.profile.EditUsernameActivity
import com.lordeza.app.profile.ProfileViewModel
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_profile.*
import unnamed.ProfileActionClickListener
import unnamed.ProfileClickListener
import unnamed.ProfileObserver
import unnamed.ProfileTabClickListener

class ProfileFragment : BaseProgressFragment(), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * The bundle keys "user id" and "layout_id" must match the ones onViewCreated reads.
         * layoutId is the container id into which bindProfile later adds the banner picker.
         */
        fun newInstance(userId: String, layoutId: Int): ProfileFragment {
            val fragment = ProfileFragment()
            val bundle = Bundle()
            bundle.putString("user id", userId)
            bundle.putInt("layout_id", layoutId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Cached copy of the last bound profile. onActivityResult for request 101 edits it in place,
     * so it must already be set by bindProfile.
     */
    @JvmField var profileData: ProfileResponse? = null

    /**
     * A single listener class whose mode selects the action: 0 edits the username, and 1 shows the
     * received-likes dialog.
     */
    class ProfileClickHandler(
        private val mode: Int,
        private val fragment: ProfileFragment,
        private val profile: ProfileResponse
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                0 -> {
                    // The username edit opens only when the profile belongs to the signed-in
                    // account. Request code 101 is matched in onActivityResult, which reads the
                    // returned "username" extra.
                    if (AppPrefs.accessId == fragment.userId)
                        fragment.startActivityForResult(Intent(fragment.requireContext(), EditUsernameActivity::class.java).apply {
                            putExtra("username", profile.username)
                        }, 101)


                }
                1 -> {
                    val dialog = Dialog(fragment.requireContext())
                    // The dialog window gets a transparent background and wrap-content size, so
                    // only the inflated likes_dialog layout is visible.
                    dialog.window?.run {
                        setBackgroundDrawableResource(android.R.color.transparent)
                        val width = ViewGroup.LayoutParams.WRAP_CONTENT
                        val height = ViewGroup.LayoutParams.WRAP_CONTENT
                        setLayout(width, height)
                    }
                    val likesView = LayoutInflater.from(
                        fragment.requireContext()
                    ).inflate(R.layout.likes_dialog, null)
                    dialog.setContentView(likesView)
                    val dialogMsg = likesView.findViewById<TextView>(R.id.message)
                    // The message combines the username with the received-likes count, compacted
                    // by convertToK, the same way receivedLikeCount is shown in bindProfile.
                    val message =
                        "${profile.username} के पोस्ट्स पर कुल ${profile.receivedLikes.toString()
                                .convertToK()} बार तालियां बजायी गयी है"
                    dialogMsg.text = message
                    dialog.show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile, container, false)

    /**
     * The player is built lazily on first access, because requireContext only works once the
     * fragment is attached. stopAllPlayback pauses it, and onDestroyView releases it.
     */
    val bioPlayer by lazy {
        val context = requireContext()
        SimpleExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context),
        ).setTrackSelector(
            DefaultTrackSelector(),
        ).setLoadControl(
            DefaultLoadControl()
        ).build()
    }
    val profileViewModel by viewModels<ProfileViewModel>()
    val followViewModel by viewModels<FollowViewModel>()
    val homeViewModel by viewModels<HomeViewModel>()

    private lateinit var profileViewPagerAdapter: ProfilePagerAdapter
    @JvmField var userId = ""
    @JvmField var editProfileOpened = false
    @JvmField var layoutId: Int = 0
    var reportObserverAttached = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsHelper.logScreen(requireActivity(), "Profile")
        userId = requireArguments().getString("user id", "")
        layoutId = requireArguments().getInt("layout_id")
        // Settings shows only for the signed-in user's own profile inside HomeActivity. The
        // three-dots report button is its exact inverse, so exactly one of the two is visible.
        settings.visibility =
            if ((requireActivity() is HomeActivity) && (AppPrefs.accessId == userId)) {
                View.VISIBLE
            } else View.GONE
        threeDots.visibility = if (settings.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // The coins button needs all three conditions: HomeActivity, own profile, and the
        // "show_coins_section" preference, which defaults to false when unset.
        coinsButton.visibility =
            if (requireActivity() is HomeActivity && AppPrefs.accessId == userId && AppPrefs.prefs.getBoolean(
                    "show_coins_section", false
                )
            ) {
                View.VISIBLE
            } else View.GONE

        // Own profile opened as a root tab: no back button, invite button instead
        if (activity is HomeActivity && userId == AppPrefs.accessId && parentFragmentManager.backStackEntryCount <= 0) {
            backButton.setGone()
            inviteFriends.setVisible()
        } else {
            backButton.setVisible()
            inviteFriends.setGone()
        }
        profileViewPagerAdapter = ProfilePagerAdapter(requireActivity(), userId)

        // Swiping is disabled, so pages change only through the postContainer and likeContainer
        // clicks.
        profileViewPager.run {
            adapter = profileViewPagerAdapter
            isUserInputEnabled = false
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        // The selected tab label gets textColor and the other gets darker_gray. Positions other
        // than 0 and 1 leave both colors unchanged.
        profileViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        postTabText.setTextColor(
                            ContextCompat.getColor(
                                this@ProfileFragment.requireContext(),
                                R.color.textColor
                            )
                        )
                        likeTabText.setTextColor(
                            ContextCompat.getColor(
                                this@ProfileFragment.requireContext(),
                                android.R.color.darker_gray
                            )
                        )

                    }
                    1 -> {
                        likeTabText.setTextColor(
                            ContextCompat.getColor(
                                this@ProfileFragment.requireContext(),
                                R.color.textColor
                            )
                        )
                        postTabText.setTextColor(
                            ContextCompat.getColor(
                                this@ProfileFragment.requireContext(),
                                android.R.color.darker_gray
                            )
                        )

                    }
                }
            }
        })
        postContainer.setOnClickListener(unnamed.ProfileTabClickListener(0, this))

        likeContainer.setOnClickListener(ProfileTabClickListener(1, this))




        // Observers use viewLifecycleOwner, so they detach with the view rather than the fragment
        // and are not stacked when the view is recreated.
        profileViewModel.profile.observe(viewLifecycleOwner, ProfileObserver(0, this))
        profileViewModel.isLoading.observe(viewLifecycleOwner, ProfileObserver(1, this))
        profileViewModel.reportResult.observe(viewLifecycleOwner, ProfileObserver(2, this))

        coinsButton.setOnClickListener(ProfileClickListener(0, this))
        backButton.setOnClickListener(ProfileClickListener(1, this))
        settings.setOnClickListener(ProfileClickListener(2, this))
        userProfilePicture.setOnClickListener(ProfileClickListener(3, this))
        bannerImage.setOnClickListener(ProfileClickListener(4, this))
        listenBioButton.setOnClickListener(ProfileClickListener(5, this))

        threeDots.setOnClickListener(ReportClickListener(this))
    }

    /**
     * Binds a profile into the header. Own-profile controls differ from other-user controls, and
     * listeners are reattached on every call.
     */
    fun bindProfile(data: ProfileResponse) {
        profileData = data
        if (userId == AppPrefs.accessId) {
            followButton.setGone()
            editProfileButton.setVisible()
            editBannerIcon.setVisible()
            // The banner picker is added into the layoutId container passed to newInstance and put
            // on the back stack. Target request code 1234 links it back to this fragment.
            editBannerIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fragmentManager?.beginTransaction()?.apply {
                        val fragment = BannerSelectionFragment()
                        fragment.setTargetFragment(this@ProfileFragment, 1234)
                        add(layoutId, fragment)
                        addToBackStack(null)
                        commit()
                    }
                }
            })
        } else {
            userName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            editBannerIcon.setGone()
            editProfileButton.setGone()
        }
        inviteFriends.setOnClickListener(ProfileActionClickListener(0, this))
        followersContainer.setOnClickListener(ProfileActionClickListener(1, this))
        followingContainer.setOnClickListener(ProfileActionClickListener(2, this))
        followButton.setOnClickListener(ProfileActionClickListener(3, this))
        unfollowButton.setOnClickListener(ProfileActionClickListener(4, this))

        // The offset listener lets onOffsetChanged toggle pull-to-refresh. onPause removes it and
        // onResume adds it again.
        appBarLayout.addOnOffsetChangedListener(this)
        swipeToRefresh.setOnRefreshListener {
            loadProfile()
        }
        editProfileButton.setOnClickListener(ProfileActionClickListener(5, this))

        Glide.with(this).load(data.profileBanner).into(bannerImage)
        // The !! throws if the response has no username. Trimming removes surrounding whitespace
        // before display.
        userName.text = data.username!!.trim()
        followersCount.text = "${data.followerCount}"
        followingCount.text = "${data.noOfFollowing}"
        postsCount.text = "${data.noOfUploads}"
        // The tooltip appears only for the owner's own empty profile inside HomeActivity. The
        // delayed hide uses ?. so it skips quietly if the view lookup returns null by then.
        if (data.noOfUploads == 0) {
            (activity as? HomeActivity)?.let {
                if (AppPrefs.accessId == profileData?.id) {
                    postTooltip?.setVisible()
                    Handler().postDelayed({
                        postTooltip?.setGone()
                    }, 4000)
                }
            }
        }
        likeCount.text = "${data.noOfLikes}"
        title.text = data.name?.trim()
        Glide.with(this)
            .load(data.dp)
            .circleCrop()
            .into(userProfilePicture)

        // The block runs only when viewing another user and data.id is not null. isFollowed must
        // be exactly true to show unfollow, so null counts as not followed.
        data.id.takeIf { userId != AppPrefs.accessId }?.let {
            if (data.isFollowed == true) {
                unfollowButton.setVisible()
                followButton.setGone()
            } else {
                unfollowButton.setGone()
                followButton.setVisible()
            }
        }

        verifiedUserLayout.visibility = if (data.verified) View.VISIBLE else View.GONE
        userName.setOnClickListener(ProfileClickHandler(0, this, data))
        receivedLikeCount.text = data.receivedLikes.toString().convertToK()
        likesContainer.setOnClickListener(ProfileClickHandler(1, this, data))
    }

    /**
     * Hide and show transactions do not call onPause or onResume by themselves, so they are
     * forwarded here. Hiding stops playback, and showing reloads the profile.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }

    /**
     * Playback is paused with playWhenReady = false rather than released, so the player can resume
     * later. The page fragments are reached through nullable adapter references and skipped when
     * absent.
     */
    fun stopAllPlayback() {
        bioPlayer.playWhenReady = false
        profileViewPagerAdapter.firstFragment?.profileRecyclerViewAdapter?.stopPlayback()
        profileViewPagerAdapter.secondFragment?.profileRecyclerViewAdapter?.stopPlayback()
    }

    /**
     * The child page fragments are paused explicitly along with this one, so their lifecycle
     * follows the profile screen.
     */
    override fun onPause() {
        super.onPause()
        stopAllPlayback()
        appBarLayout.removeOnOffsetChangedListener(this)
        profileViewPagerAdapter.firstFragment?.onPause()
        profileViewPagerAdapter.secondFragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The profile is refetched on every resume, including after returning from the edit
        // screens or a show via onHiddenChanged.
        loadProfile()
        appBarLayout.addOnOffsetChangedListener(this)
        profileViewPagerAdapter.firstFragment?.onResume()
        profileViewPagerAdapter.secondFragment?.onResume()
    }

    override fun onDestroyView() {
        // The adapter is cleared before super.onDestroyView so the pager no longer holds the page
        // fragments. The player is released here because the view it belongs to is going away.
        profileViewPager.adapter = null
        bioPlayer.release()
        super.onDestroyView()
    }

    fun loadProfile() {
        val viewModel = profileViewModel
        val userId = this.userId
        val profileCallBack = ProfileCallback(viewModel)
        // Work subscribes on the io scheduler and is observed on the main thread. The subscription
        // is added to disposables, and both the success and error consumers share one
        // ProfileCallback wrapping profileViewModel.
        disposables.add(
            apiClient.getUserRx(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ActionConsumer(userId, profileCallBack), ErrorMessageConsumer(profileCallBack))
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 expects a full ProfileResponse under "Data" and rebinds the whole header.
        // Request 101 returns only the new username, which is written into the cached profile and
        // the label.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val data =
                data?.getParcelableExtra<ProfileResponse>("Data")
            bindProfile(data!!)
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            profileData!!.username = data!!.getStringExtra("username") as String
            userName.text = profileData!!.username

        }
    }


    /**
     * verticalOffset is 0 only when the app bar is fully expanded and negative as it collapses.
     * For example, an offset of -120 disables refresh so a pull scrolls the app bar instead.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        swipeToRefresh.isEnabled = (verticalOffset == 0)
    }
}
