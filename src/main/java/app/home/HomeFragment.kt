/*
 * Hosts a ViewPager2 of feeds whose pages change only through code, because swiping is turned off.
 * onViewCreated builds the adapter and wires the two tab labels, the notifications icon and the
 * live button to PagerClickListener with indexes 0 to 3. It also registers a page-change listener
 * and subscribes to the RxBus search-result and in-app-upload streams on the main thread. It then
 * simulates a tap on the for-you tab. Resume and pause are forwarded to the adapter's home and
 * for-you feeds, and hiding or showing the fragment is mapped onto those same calls.
 */
package app.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import app.home.pager.HomePagerAdapter
import app.share.BaseProgressFragment
import app.util.RxBus
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PagerClickListener

class HomeFragment : BaseProgressFragment() {

    companion object {
        const val FIRST_TAB_INDEX = 0
    }

    /**
     * Assigned in onViewCreated; onResume and onPause read it, so neither may run before the view
     * exists, or the lateinit access throws.
     */
    lateinit var viewPagerAdapter: HomePagerAdapter
    var isUploadInserted: Boolean = false
    var isSuccessShown: Boolean = false
    var isRefreshPending: Boolean = true
    override fun onDismissed() {

    }

    /**
     * Selected-tab look: white text in the bold font at 18sp, since setTextSize with a bare float
     * uses sp.
     */
    fun applyBoldStyle(view: TextView) {
        view.setTextColor(Color.WHITE)
        view.typeface = ResourcesCompat.getFont(requireContext(), R.font.mukta_bold) // Custom bold font
        view.textSize = 18f
    }

    /**
     * Unselected counterpart of applyBoldStyle, two sp smaller and in the regular weight.
     */
    fun applyRegularStyle(view: TextView) {
        view.setTextColor(Color.parseColor("#EEEEEE")) // Light gray color
        view.typeface = ResourcesCompat.getFont(requireContext(), R.font.mukta_regular) // Custom regular font
        view.textSize = 16f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Upload updates are shown only while this fragment is attached and has its view.
     */
    fun isUploadScreenActive() = isAdded && view != null

    /**
     * Hiding a fragment leaves its lifecycle state unchanged, so the lifecycle callbacks are
     * called directly to pause or resume both feeds.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_home, container, false)
    }


    override fun onResume() {
        super.onResume()
        // Both feeds are resumed, not only the page currently shown.
        viewPagerAdapter.homeFeed.value.onResume()
        viewPagerAdapter.forYouFeed.value.onResume()

    }

    override fun onPause() {
        super.onPause()
        viewPagerAdapter.homeFeed.value.onPause()
        viewPagerAdapter.forYouFeed.value.onPause()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPagerAdapter = HomePagerAdapter(this)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = viewPagerAdapter
        // With user input off, only setCurrentItem-style calls from the click listeners can move
        // between pages.
        viewPager.isUserInputEnabled = false
        requireView().findViewById<TextView>(R.id.followingTextView)
            .setOnClickListener(PagerClickListener(0, this))
        requireView().findViewById<TextView>(R.id.forYouTextView)
            .setOnClickListener(PagerClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.notificationsImageView)
            .setOnClickListener(PagerClickListener(2, this))
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager)
        val changeListener = FeedPageChangeListener(this)
        viewPager2.registerOnPageChangeCallback(changeListener)
        requireView().findViewById<LottieAnimationView>(R.id.liveButton)
            .setOnClickListener(PagerClickListener(3, this))
        // Both streams deliver on the main thread, and both subscriptions are kept in the
        // inherited disposables container.
        val searchDisposable = RxBus.searchResults
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FeedResultObserver(this))
        val uploadDisposable = RxBus.inAppUploads
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UploadStateObserver(this))
        disposables.addAll(searchDisposable, uploadDisposable)
        // Runs the for-you click listener as if tapped, so that tab's setup happens on every view
        // creation.
        requireView().findViewById<TextView>(R.id.forYouTextView).callOnClick()
    }
}
