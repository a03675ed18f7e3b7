/*
 * Lets the user pick a cover banner from a paged list and submit it. The view model holds the
 * paging cursor, the hasMore flag, the banner list and the update result. Repository calls write
 * into these, and observers on banners and coverUpdated react to them. Reaching the end of the
 * list loads the next page through the adapter's page-end listener. An item click stores the
 * choice and reveals the submit button, and the button sends the chosen id when the target
 * fragment is a ProfileFragment.
 */
package app.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.api.Result
import app.follow2.CoverItemResult
import com.lordeza.app.profile.banner.BannerViewModel
import app.profile.ui.ProfileFragment
import app.share.BaseProgressFragment
import app.share.setVisible
import kotlinx.coroutines.launch
import unnamed.BannerUpdateObserver

class BannerSelectionFragment : BaseProgressFragment() {

    companion object {
        /**
         * This flag goes to the observer of the banner list, while the cover-update observer is
         * given 1.
         */
        const val DEFAULT_FLAG = 0
    }

    val viewModel by viewModels<BannerViewModel>()
    lateinit var bannerSelectionAdapter: BannerSelectionAdapter

    /**
     * Stays null until an item is clicked.
     */
    var selectedBanner: CoverItemResult? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_banner_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bannerSelectionAdapter = BannerSelectionAdapter(mutableListOf())

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bannerSelectionRecyclerView)

        recyclerView.adapter = bannerSelectionAdapter

        recyclerView.layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)

        // hasMore is cleared before the request starts, so page-end calls made while it runs are
        // ignored. An error sets it back, so the next scroll to the end retries the same cursor.
        bannerSelectionAdapter.setOnPageEndListener {
            if (viewModel.hasMore) {
                viewModel.hasMore = false
                viewModel.viewModelScope.launch {
                    // nextPageUrl holds the cursor from the last response, and hasMore only becomes
                    // true when that cursor was non-null, so the !! holds here.
                    when (val result = viewModel.profileRepo.getMoreBanners(viewModel.nextPageUrl!!)) {
                        is Result.Error -> viewModel.hasMore = true

                        is Result.Success -> {
                            viewModel.hasMore = result.data.next != null
                            viewModel.nextPageUrl = result.data.next

                            // Each page replaces the LiveData value with just that page's results.
                            viewModel.banners.value = result.data.results
                        }
                    }
                }
            }
        }

        val fab = requireView().findViewById<Button>(R.id.fab)

        bannerSelectionAdapter.onItemClick = {
            selectedBanner = it

            if (fab.visibility != View.VISIBLE) {
                // The button grows from zero scale to full size over 200 ms. This happens on the
                // first reveal only, since later clicks find it already visible.
                fab.scaleX = 0f
                fab.scaleY = 0f
                setVisible(fab)
                fab.animate()
                    .scaleY(1.0f)
                    .scaleX(1.0f)
                    .setDuration(200)
                    .start()
            }

        }

        // Loads the first page. An error leaves the view model as it was, so neither the cursor
        // nor hasMore changes.
        viewModel.viewModelScope.launch {
            when (val result = viewModel.profileRepo.getBannerImages()) {
                is Result.Error -> {
                }
                is Result.Success -> {
                    viewModel.hasMore = result.data.next != null
                    viewModel.nextPageUrl = result.data.next

                    viewModel.banners.value = result.data.results
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        fab.setOnClickListener {

            // Submitting only happens when this fragment was opened by ProfileFragment (its target).
            // Anywhere else the click does nothing.
            if (targetFragment != null) {

                if (targetFragment is ProfileFragment) {
                    // The progress overlay is shown before the request and is not hidden here. The
                    // result goes out through coverUpdated.
                    setSubmitProgressVisible(true)
                    viewModel.viewModelScope.launch {
                        // selectedBanner is set by the same item click that reveals this button.
                        // The outcome is reported through coverUpdated: true on success, false on
                        // error.
                        when (val result = viewModel.profileRepo.updateCover(
                            selectedBanner!!.id!!
                        )) {
                            is Result.Error -> viewModel.coverUpdated.value = false
                            is Result.Success -> viewModel.coverUpdated.value = true
                        }
                    }
                }
            }
        }

        viewModel.apply {
            // Both observers are tied to the view lifecycle, so they stop receiving updates once
            // the view is destroyed.
            banners.observe(viewLifecycleOwner, BannerUpdateObserver(DEFAULT_FLAG, this@BannerSelectionFragment))
            coverUpdated.observe(viewLifecycleOwner, BannerUpdateObserver(1, this@BannerSelectionFragment))
        }
    }

    /**
     * Switches between VISIBLE and GONE, so the hidden overlay takes up no layout space.
     */
    fun setSubmitProgressVisible(visible: Boolean) {
        val view = requireView().findViewById<FrameLayout>(R.id.submitProgress)
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
