package unnamed

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.profile.ui.ProfileFragment
import com.google.android.exoplayer2.MediaItem
import com.lordeza.app.R
import com.lordeza.app.coin.CoinActivity
import com.lordeza.app.fullscreen.FullScreenImageActivity

/**
 * Header clicks of the profile page. mode 0 opens the coins screen, 1 goes back, 2 opens the home
 * drawer's settings side, 3 shows the profile picture and 4 the banner full screen, 5 plays the
 * recorded bio. Any other mode throws.
 */
class ProfileClickListener(val mode: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as ProfileFragment
        when (mode) {
            0 -> fragment.startActivity(Intent(fragment.requireContext(), CoinActivity::class.java))
            1 -> fragment.requireActivity().onBackPressed()
            2 -> fragment.requireActivity().findViewById<DrawerLayout>(R.id.drawerLayout)
                .openDrawer(GravityCompat.END)
            3, 4 -> {
                // Nothing opens before the profile has loaded.
                val profile = fragment.profileData ?: return
                val link = if (mode == 3) profile.dp else profile.profileBanner
                // The tapped image is the shared element that the full screen grows out of.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    fragment.requireActivity(), v!!, "profileImage"
                )
                fragment.startActivity(Intent(fragment.requireContext(), FullScreenImageActivity::class.java).apply {
                    putExtra("link", link)
                    putExtra("fromProfile", true)
                }, options.toBundle())
            }
            5 -> {
                // A profile without a recorded bio plays nothing.
                val bio = fragment.profileData?.bio ?: return
                fragment.bioPlayer.setMediaItem(MediaItem.fromUri(bio))
                fragment.bioPlayer.prepare()
                fragment.bioPlayer.playWhenReady = true
            }
            else -> throw IllegalStateException()
        }
    }
}
