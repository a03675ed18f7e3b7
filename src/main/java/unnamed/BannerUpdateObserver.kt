/*
 * Reacts to LiveData emissions for the banner selection screen, with mode choosing between two
 * jobs. Mode 0 appends a page of cover items to the selection adapter. Mode 1 applies the
 * submitted banner to the profile screen, or hides the submit progress if submission failed. Both
 * branches cast target to BannerSelectionFragment, so any other target fails on the first
 * emission.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.profile.ui.ProfileFragment
import app.follow2.CoverItemResult
import app.banner.BannerSelectionFragment
import app.share.setGone

/**
 * mode picks the payload type: 0 expects a List<CoverItemResult> page, 1 expects a Boolean submit result.
 * Any other mode throws.
 */
class BannerUpdateObserver<T>(val mode: Int, val target: Any): Observer<T> {
    override fun onChanged(t: T) {
        when (mode) {
            0 -> {
                val it = t as List<CoverItemResult>
                val fragment = target as BannerSelectionFragment
                val progress = fragment.requireView().findViewById<View>(R.id.progress)
                progress.setGone()
                fragment.bannerSelectionAdapter.apply {
                    loading = fragment.viewModel.hasMore
                    val mutableList = it.toMutableList()
                    // The old size is read before addAll so the notified range covers only the new
                    // rows; 20 existing plus 10 new notifies positions 20 to 29.
                    val previousSize = banners.size
                    banners.addAll(mutableList)
                    notifyItemRangeInserted(previousSize, mutableList.size)
                }
            }
            1 -> {
                val it = t as Boolean
                val fragment = target as BannerSelectionFragment
                if (it) {
                    val profileFragment = fragment.targetFragment as ProfileFragment
                    val banner = fragment.selectedBanner!!.media
                    profileFragment.profileData?.profileBanner = banner
                    Glide.with(profileFragment)
                        .load(banner)
                        .into(profileFragment.requireView().findViewById<ImageView>(R.id.bannerImage))
                    // The profile data and its banner image are updated before popping, so the
                    // profile already shows the new banner when it returns.
                    fragment.parentFragmentManager.popBackStack()
                } else {
                    fragment.setSubmitProgressVisible(false)
                }
            }
            else -> throw IllegalStateException()
        }
    }
}
